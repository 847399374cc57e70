package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Reads and drives Compose screens through their semantics (the texts shown, clicks, text input),
 * the way accessibility services see them: the activity's window and the dialog showing over it.
 */
public final class ComposeNodes {

    /**
     * Runs frames until the condition holds, while background work goes on: each frame runs the main
     * looper for 16 ms of its clock, then measures and lays out the activity's Compose roots, as the
     * display's frames would (Robolectric does not draw them).
     */
    public static void waitFor(Activity activity, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; the screen shows " + texts(activity));
            for (int frame = 0; frame < 3; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                nodes(activity);
            }
            Thread.sleep(10);
        }
    }

    /** The texts of the screen, one a node, in order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            String text = text(node);
            if (!text.isEmpty()) texts.add(text);
        }
        return texts;
    }

    public static boolean shows(Activity activity, String text) {
        return find(activity, text, null) != null;
    }

    /** Clicks the clickable node that shows the given text. */
    public static void click(Activity activity, String text) {
        SemanticsNode node = null;
        for (SemanticsNode candidate : nodes(activity)) {
            if (node == null && text(candidate).equals(text) && candidate.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) node = candidate;
        }
        if (node == null) throw new AssertionError("nothing to click shows " + text + " in " + texts(activity));
        AccessibilityAction<Function0<Boolean>> click = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
    }

    /** Replaces the text of the screen's text field. */
    public static void type(Activity activity, String text) {
        SemanticsNode node = find(activity, "", SemanticsActions.INSTANCE.getSetText());
        if (node == null) throw new AssertionError("no text field in " + texts(activity));
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsActions.INSTANCE.getSetText());
        setText.getAction().invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
    }

    private static SemanticsNode find(Activity activity, String text, androidx.compose.ui.semantics.SemanticsPropertyKey<?> action) {
        for (SemanticsNode node : nodes(activity)) {
            if (text(node).contains(text) && (action == null || node.getConfig().contains(action))) return node;
        }
        return null;
    }

    private static String text(SemanticsNode node) {
        StringBuilder shown = new StringBuilder();
        List<String> description = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getContentDescription());
        if (description != null) shown.append(String.join(" ", description));
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) for (AnnotatedString part : text) shown.append(shown.length() > 0 ? " " : "").append(part.getText());
        AnnotatedString edited = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getEditableText());
        if (edited != null && edited.length() > 0) shown.append(shown.length() > 0 ? " " : "").append(edited.getText());
        return shown.toString();
    }

    private static List<SemanticsNode> nodes(Activity activity) {
        List<SemanticsNode> nodes = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), nodes);
        collect(activity.getWindow().getDecorView(), nodes);
        return nodes;
    }

    private static void collect(View view, List<SemanticsNode> nodes) {
        if (view instanceof RootForTest) {
            // Lazy lists compose their items while they measure, as the next frame would.
            ((RootForTest) view).measureAndLayoutForTest();
            walk(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), nodes);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), nodes);
        }
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> nodes) {
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) walk(child, nodes);
    }
}
