/*
 * Builds ChatbotViewModel for Dagger from three providers: the chatbot layer repository, the
 * SseService and the AI scene repository. The constructor only stores the providers. Each get()
 * asks every provider for a value and passes the three values to newInstance(), which calls the
 * view model constructor. newInstance() can also be called directly with ready dependencies, which
 * skips the providers entirely.
 */
package com.ixvatia.fenrarex.business.vm;

import javax.inject.Provider;

@dagger.internal.DaggerGenerated
@dagger.internal.QualifierMetadata
@dagger.internal.ScopeMetadata
public final class ChatbotViewModelFactory implements dagger.internal.Factory<com.ixvatia.fenrarex.business.vm.ChatbotViewModel> {
  /**
   * These are held as providers, not values, so dependencies are fetched when a view model is
   * built rather than when the factory is created.
   */
  public final Provider<com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository> chatbotLayerRepositoryProvider;

  public final Provider<com.ixvatia.sse.SseService> sseRepositoryProvider;

  public final Provider<com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository> aiSceneRepositoryProvider;

  public ChatbotViewModelFactory(
      Provider<com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository> chatbotLayerRepositoryProvider,
      Provider<com.ixvatia.sse.SseService> sseRepositoryProvider,
      Provider<com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository> aiSceneRepositoryProvider) {
    this.chatbotLayerRepositoryProvider = chatbotLayerRepositoryProvider;
    this.sseRepositoryProvider = sseRepositoryProvider;
    this.aiSceneRepositoryProvider = aiSceneRepositoryProvider;
  }

  @Override
  public com.ixvatia.fenrarex.business.vm.ChatbotViewModel get() {
    // The providers are read left to right in constructor order. If one throws, the exception
    // propagates and no view model is built.
    return newInstance(chatbotLayerRepositoryProvider.get(), sseRepositoryProvider.get(), aiSceneRepositoryProvider.get());
  }

  /**
   * A plain constructor call with no caching, so every create() call yields a separate factory.
   */
  public static ChatbotViewModelFactory create(
      Provider<com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository> chatbotLayerRepositoryProvider,
      Provider<com.ixvatia.sse.SseService> sseRepositoryProvider,
      Provider<com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository> aiSceneRepositoryProvider) {
    return new ChatbotViewModelFactory(chatbotLayerRepositoryProvider, sseRepositoryProvider, aiSceneRepositoryProvider);
  }

  public static ChatbotViewModel newInstance(
      com.ixvatia.fenrarex.business.data.repository.ChatbotLayerRepository chatbotLayerRepository,
      com.ixvatia.sse.SseService sseRepository,
      com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository aiSceneRepository) {
    return new ChatbotViewModel(chatbotLayerRepository, sseRepository, aiSceneRepository);
  }
}
