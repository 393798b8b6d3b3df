package service

/** Names the keyboard-extension data set when asking [factory.RepositoryFactory] for its repository. */
interface KeyboardExtensionService
