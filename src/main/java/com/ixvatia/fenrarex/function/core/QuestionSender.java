package com.ixvatia.fenrarex.function.core;

import app.prompt.PromptType;

import java.util.List;

import ut.l_2;
import ut.m_2;

import attachment.Attachment;

public interface QuestionSender {

    void sendQuestion(@l_2 String question,
                      @l_2 PromptType promptType,
                      long index,
                      boolean enableSearch,
                      boolean enableThink,
                      boolean enableMultiModality,
                      @l_2 String session,
                      boolean enableTools,
                      @m_2 List<Attachment> attachments,
                      @l_2 String invokeFrom) throws Exception;

    void cancel();

    final class SendQuestionDefaults {
        // Fills in default values for the arguments whose bit is set in the mask.
        public static void sendQuestionDefault(QuestionSender questionSender, String question, PromptType promptType, long index, boolean enableSearch, boolean enableThink, boolean enableMultiModality, String session, boolean enableTools, List attachments, String invokeFrom, int mask, Object handler) throws Exception {
            // Any non-null handler is rejected before sendQuestion is reached.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendQuestion");
            }
            // Each mask bit replaces one argument: 8 forces search on, 16, 32 and 128 force think,
            // multimodality and tools off, 64 sets session to SseConstants.EMPTY_UUID, 256 nulls
            // attachments, 512 empties invokeFrom. For example, mask 24 sends search true and
            // think false.
            questionSender.sendQuestion(question, promptType, index, (mask & 8) != 0 ? true : enableSearch, (mask & 16) != 0 ? false : enableThink, (mask & 32) == 0 ? enableMultiModality : false, (mask & 64) != 0 ? "00000000-0000-0000-0000-000000000000" : session, (mask & 128) != 0 ? false : enableTools, (mask & 256) != 0 ? null : attachments, (mask & 512) != 0 ? "" : invokeFrom);
        }

        /**
         * Cancel has no default work.
         */
        public static void cancelDefault(@l_2 QuestionSender questionSender) {
        }
    }
}
