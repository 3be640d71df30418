/*
 * A single static Evaluator, made when the class loads; the private constructor keeps this a
 * holder only.
 */
package evaluator;

import net.sourceforge.jeval.Evaluator;

/**
 * The JEval evaluator the BI rules share.
 */
public final class EvaluatorHolder {
    public static final Evaluator evaluator = new Evaluator();

    private EvaluatorHolder() {
    }
}
