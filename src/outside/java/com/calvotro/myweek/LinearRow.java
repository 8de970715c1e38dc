/*
 * Models one row of a linear equation solver as a pivot variable, a constant and a coefficient map
 * held in VariableMap. Rows are built from constraints by createRowLowerThan, createRowGreaterThan
 * or addError, and are then rearranged by choosing a candidate with getPivotCandidate and
 * installing it with setPivotVariable. substituteVariable and updateFromRow fold known values or
 * other rows into this one. When they leave no terms, they mark both the row and the
 * EquationSystem as finished.
 */
package com.calvotro.myweek;

import java.util.ArrayList;

// A row of the linear system: pivot = constant + sum of coefficient * variable.
public class LinearRow {
    public float constant = 0;
    public SolverTerm pivot = null;
    public final ArrayList variables = new ArrayList<>();
    /**
     * Set once substitution empties the coefficient map, together with system.solved.
     */
    public boolean done = false;
    public final VariableMap variableMap;

    public LinearRow(ItemSettingBaseBinding cache) {
        this.variableMap = new VariableMap(this, cache);
    }

    public final void addError(EquationSystem system, int strength) {
        variableMap.add(system.getVariable(strength), 1.0f);
        variableMap.add(system.getVariable(strength), -1.0f);
    }

    public final void createRowLowerThan(SolverTerm a, SolverTerm b, SolverTerm slack, int margin) {
        boolean inverse = false;
        // A zero margin leaves constant unchanged. A negative margin is stored as its absolute
        // value and the signs are flipped: margin -5 gives constant 5 with a at 1, b at -1 and
        // slack at -1, while margin 5 gives constant 5 with a at -1, b at 1 and slack at 1.
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constant = margin;
        }

        if (inverse == false) {
            variableMap.add(a, -1.0f);
            variableMap.add(b, 1.0f);
            variableMap.add(slack, 1.0f);
        } else {
            variableMap.add(a, 1.0f);
            variableMap.add(b, -1.0f);
            variableMap.add(slack, -1.0f);
        }
    }

    public final void createRowGreaterThan(SolverTerm a, SolverTerm b, SolverTerm slack, int margin) {
        boolean inverse = false;
        if (margin != 0) {
            if (margin < 0) {
                margin = margin * -1;
                inverse = true;
            }
            constant = margin;
        }

        // Same as createRowLowerThan except for the slack sign, which is negative for a
        // non-negative margin and positive when the margin was negative.
        if (inverse == false) {
            variableMap.add(a, -1.0f);
            variableMap.add(b, 1.0f);
            variableMap.add(slack, -1.0f);
        } else {
            variableMap.add(a, 1.0f);
            variableMap.add(b, -1.0f);
            variableMap.add(slack, 1.0f);
        }
    }

    public SolverTerm pickPivot(boolean hasUpdate[]) {
        return getPivotCandidate(hasUpdate, null);
    }

    public boolean isEmpty() {
        // A row counts as empty only with no pivot, a zero constant and no map entries.
        return pivot == null && constant == 0 && variableMap.size() == 0;
    }

    /**
     * Renders the row as text: pivot x, constant 3, a at -1 and b at 2 give x = 3.0 - a + 2.0 b. A
     * missing pivot prints as 0, and a row with no constant or terms ends in 0.0.
     */
    public String toString() {
        String result = "";
        result += pivot == null ? "0" : "" + pivot;
        result += " = ";

        boolean addedElement = false;
        if (constant != 0) {
            result += constant;
            addedElement = true;
        }
        int count = variableMap.size();
        for (int i = 0; i < count; i++) {
            SolverTerm v = variableMap.variableAt(i);
            // Null slots and zero coefficients are skipped so they add neither a sign nor a term.
            if (v == null) {
                continue;
            }
            float amount = variableMap.coefficientAt(i);
            if (amount == 0) {
                continue;
            }
            String name = v.toString();

            if (addedElement == false) {
                if (amount < 0) {
                    result += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    result += " + ";
                } else {
                    result += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                result += name;
            } else {
                result += amount + " " + name;
            }
            addedElement = true;
        }
        if (addedElement == false) {
            result += "0.0";
        }
        return result;
    }

    // picks the slack or error variable (type 3 or 4) with the most negative coefficient
    public final SolverTerm getPivotCandidate(boolean hasUpdate[], SolverTerm exclude) {
        float value = 0;
        SolverTerm retVariable = null;

        int count = variableMap.size();

        for (int i = 0; i < count; i++) {
            float strength = variableMap.coefficientAt(i);
            if (strength < 0) {
                SolverTerm v = variableMap.variableAt(i);
                // hasUpdate is indexed by variable id, so when non-null it must be longer than
                // every id in the map; a null array turns that filter off.
                if ((hasUpdate == null || hasUpdate[v.id] == false) && v != exclude) {
                    int type = v.type;
                    // The strict comparison keeps the first of equal coefficients; when no
                    // negative coefficient of type 3 or 4 qualifies, null is returned.
                    if ((type == 3 || type == 4) && strength < value) {
                        value = strength;
                        retVariable = v;
                    }
                }
            }
        }
        return retVariable;
    }

    // variable will become a pivot
    public final void setPivotVariable(SolverTerm variable) {
        // The old pivot goes back into the right side with coefficient -1 and its rowIndex is
        // reset to -1 before the new variable is taken out.
        if (pivot != null) {
            variableMap.add(pivot, -1.0f);
            pivot.rowIndex = -1;
            pivot = null;
        }

        // swap the pivot with current row
        float amount = variableMap.removeVariable(variable, true) * -1;
        pivot = variable;
        // amount is the new pivot's coefficient negated; at 1 nothing is rescaled, otherwise the
        // constant is divided by it, so coefficient 2 gives amount -2 and turns constant 4 into
        // -2.
        if (amount == 1) {
            return;
        }
        constant = constant / amount;
        variableMap.scaleRow(amount);
    }

    public final void substituteVariable(EquationSystem system, SolverTerm variable, boolean shouldUpdate) {
        if (variable == null) {
            return;
        }
        // Only variables whose restricted flag is set are substituted; any other leaves the row
        // unchanged.
        if (!variable.restricted) {
            return;
        }

        float amount = variableMap.coefficientOf(variable);
        // The variable's value times its coefficient moves into the constant: coefficient 3 and
        // value 2 add 6.
        constant += (variable.value * amount);
        variableMap.removeVariable(variable, shouldUpdate);
        if (shouldUpdate) {
            // With shouldUpdate the variable also drops this row from its own bookkeeping, keeping
            // both sides in step.
            variable.removeFromRow(this);
        }

        if (variableMap.size() == 0) {
            done = true;
            system.solved = true;
        }
    }

    public void updateFromRow(EquationSystem system, LinearRow row, boolean shouldUpdate) {
        // addRow merges the other row's terms and returns a factor; the other row's constant is
        // added with that same factor, so factor 2 and constant 5 add 10.
        float amount = variableMap.addRow(row, shouldUpdate);
        constant += (row.constant * amount);

        if (shouldUpdate) {
            row.pivot.removeFromRow(this);
        }

        // Unlike substituteVariable, the row is marked done here only when it also has a pivot.
        if (pivot != null && variableMap.size() == 0) {
            done = true;
            system.solved = true;
        }
    }
}
