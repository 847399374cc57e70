package com.dorvobex.iptv.player.common;

/**
 * Holder for the nested names {@code CustomInterface.X}. Each one extends the top-level
 * {@code CustomInterface$X} and adds nothing, so both names carry the same methods. A member
 * declared here would be compiled to the class file of the top-level interface of the same name,
 * so the members are declared in {@link CustomInterfaceMembers} and inherited from it.
 */
public final class CustomInterface implements CustomInterfaceMembers {
    private CustomInterface() {
    }
}

interface CustomInterfaceMembers {
    interface onMultiListener extends CustomInterface$onMultiListener {
    }

    interface onParentalListener extends CustomInterface$onParentalListener {
    }

    interface onRecordingPathChanged extends CustomInterface$onRecordingPathChanged {
    }

    interface deleteAlertInterface extends CustomInterface$deleteAlertInterface {
    }

    interface onResumeDialogListener extends CustomInterface$onResumeDialogListener {
    }
}
