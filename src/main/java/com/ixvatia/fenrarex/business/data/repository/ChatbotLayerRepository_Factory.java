/*
 * Lets Dagger build a ChatbotLayerRepository from a ConversationService supplied by the injected
 * provider. get() resolves the service and passes it to the static newInstance, which calls the
 * constructor directly. ActivityRetainedScoped is recorded only as metadata; this class keeps no
 * instance, so each get() builds a new repository, and sharing within that scope depends on
 * whatever wraps the factory.
 */
package com.ixvatia.fenrarex.business.data.repository;

import com.ixvatia.fenrarex.business.data.api.ConversationService;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("dagger.hilt.android.scopes.ActivityRetainedScoped")
@QualifierMetadata
@DaggerGenerated
public final class ChatbotLayerRepository_Factory implements Factory<ChatbotLayerRepository> {
  private final Provider<ConversationService> conversationServiceProvider;

  public ChatbotLayerRepository_Factory(
      Provider<ConversationService> conversationServiceProvider) {
    this.conversationServiceProvider = conversationServiceProvider;
  }

  @Override
  public ChatbotLayerRepository get() {
    // The ConversationService is fetched on every call, so each new repository gets whatever the
    // provider returns at that moment.
    return newInstance(conversationServiceProvider.get());
  }

  public static ChatbotLayerRepository_Factory create(
      Provider<ConversationService> conversationServiceProvider) {
    return new ChatbotLayerRepository_Factory(conversationServiceProvider);
  }

  public static ChatbotLayerRepository newInstance(ConversationService conversationService) {
    // The constructor is called without a null check, unlike the module-backed factories that use
    // checkNotNullFromProvides.
    return new ChatbotLayerRepository(conversationService);
  }
}
