package app.prompt

/**
 * Builds a fresh prompt of type T on each create call.
 */
abstract class PromptBase<T : Prompt> {
    abstract fun create(): T
}
