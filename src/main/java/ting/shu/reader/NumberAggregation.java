/*
 * Implements a JsonPath aggregation function. Each number found in a List model and each numeric
 * parameter value is fed to the subclass's accumulate, and then getResult gives the answer.
 * Subclasses hold the running state across those calls.
 */
package ting.shu.reader;

import com.jayway.jsonpath.JsonPathException;

import java.util.List;

public abstract class NumberAggregation implements PathFunction {

    public abstract void accumulate(Number num);

    public abstract Number getResult();

    @Override
    public Object evaluate(String currentPath, PathRef pathRef, Object model, EvaluationContext ctx, List<ValueNode> parameters) {
        EvaluationContextImpl evaluationContext = (EvaluationContextImpl) ctx;
        Configuration configuration = evaluationContext.configuration;

        // Set once any number is accumulated; without one there is nothing to aggregate, so an
        // exception is thrown instead.
        boolean hasParam = false;

        if (model instanceof List) {
            // Non-numeric elements are skipped, so [1, "a", 2] accumulates only 1 and 2.
            for (Object num : ((JsonProvider) configuration.jsonProvider).toIterable(model)) {
                if (num instanceof Number) {
                    hasParam = true;
                    accumulate((Number) num);
                }
            }
        }
        if (parameters != null) {
            for (ValueNode parameter : parameters) {
                Object val = parameter.getValue();
                if (val != null && val instanceof Number) {
                    hasParam = true;
                    accumulate((Number) val);
                }
            }
        }
        if (hasParam) {
            return getResult();
        } else {
            throw new JsonPathException("Aggregation function attempted to calculate value using empty array");
        }
    }
}
