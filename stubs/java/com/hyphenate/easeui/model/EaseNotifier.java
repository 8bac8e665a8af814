// Stand-in for the EaseUI chat kit: the new-message notifier, which shows nothing (not rebuilt).
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public class EaseNotifier {

    public void reset() {
    }

    public void notify(List<EMMessage> messages) {
    }
}
