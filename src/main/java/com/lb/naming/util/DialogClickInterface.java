package com.lb.naming.util;

/**
 * Answers of the notice and permission dialogs: btn_know calls onKnow, syt_feedback onRefused.
 */
public interface DialogClickInterface {
    void onKnow();

    void onRefused();
}
