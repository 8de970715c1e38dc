package com.calvotro.myweek

/**
 * Marks the screens (tab fragments, and AddRoutineActivity through BaseListener) that its
 * presenters and listeners talk to.
 */
interface FragmentContract
