/*
 * Abstract base over Android's TypeEvaluator that adds no members of its own.
 */
package com.calvotro.myweek;

import android.animation.TypeEvaluator;

public abstract class AbstractTypeEvaluator implements TypeEvaluator {
}
