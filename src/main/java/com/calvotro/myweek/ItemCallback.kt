package com.calvotro.myweek

import com.calvotro.myweek.ui.activity.AddRoutineActivity

/**
 * The form rows' callbacks of the add-routine screen: a text edit in the name (2) or note (3)
 * row marks the form changed; the name row's done key (0) closes the picker. The notify row's
 * switch (1) is handled by CheckChangeListener through this callback's activity.
 */
class ItemCallback(@JvmField val activity: AddRoutineActivity, val kind: Int) : ItemTextChangeListener, ItemDoneActionListener {
    /**
     * Runs on every edit, so the form stays changed even if the text is typed back.
     */
    override fun markChanged() {
        activity.hasUnsavedChanges = true
    }

    /**
     * The name row's done key ends time picking; it saves nothing.
     */
    override fun confirm() {
        activity.resetTimeSelection()
    }
}
