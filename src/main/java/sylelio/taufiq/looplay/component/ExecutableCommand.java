/*
 * Receives every clicked bound view; implementations tell them apart by view id.
 */
package sylelio.taufiq.looplay.component;

import android.view.View;

/**
 * The click target that a binding's command variable hands every bound view to.
 */
public interface ExecutableCommand {

    void onCommandExecuted(View view);

}
