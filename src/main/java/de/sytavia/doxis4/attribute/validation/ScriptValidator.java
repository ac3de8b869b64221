/*
 * Checks a Value by running a script expression in a javax.script engine chosen by name, with the
 * value bound as script variables. Engines are created once per name and cached in a static map
 * that every instance shares, while each call builds its own context. The script must return a
 * Boolean, which is ANDed into the Value's running result. An absent value passes without running
 * the script.
 */
package de.sytavia.doxis4.attribute.validation;

import java.time.ZoneId;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleScriptContext;

class ScriptValidator implements Validator {

    /**
     * Keyed by engine name and shared by every instance and thread.
     */
    protected static final Map<String, ScriptEngine> engines = new ConcurrentHashMap<>();
    private final String expression;
    private final String engineName;

    protected static ScriptEngine getEngine(String engine) {
        return engines.computeIfAbsent(engine, name -> new ScriptEngineManager().getEngineByName(name));
    }

    public ScriptValidator(String engineName, String expression) {
        this.engineName = engineName;
        this.expression = expression;
    }

    @Override
    public ValidationResult<String> validate(Value value) {

        ScriptEngine engine = getEngine(engineName);
        // A fresh context on each call keeps engine-scope variables from one validation out of the
        // next, while the global scope is taken from the engine's default context.
        ScriptContext context = new SimpleScriptContext();
        context.setBindings(engine.createBindings(), ScriptContext.ENGINE_SCOPE);
        context.setBindings(engine.getContext().getBindings(ScriptContext.GLOBAL_SCOPE), ScriptContext.GLOBAL_SCOPE);

        if (!value.getValue().isPresent()) return value.ok();

        value.getValue().ifPresent(val -> {
            // Dates are read in the system default zone. They are exposed as a LocalDate, a
            // LocalDateTime and a ZonedDateTime, and value and cellInput get the ZonedDateTime.
            if (val instanceof Date) {
                context.setAttribute("asDate",
                        ((Date) val).toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
                        ScriptContext.ENGINE_SCOPE);
                context.setAttribute("asLocalDateTime",
                        ((Date) val).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime(),
                        ScriptContext.ENGINE_SCOPE);
                context.setAttribute("asZonedDateTime",
                        ((Date) val).toInstant().atZone(ZoneId.systemDefault()),
                        ScriptContext.ENGINE_SCOPE);
                val = ((Date) val).toInstant().atZone(ZoneId.systemDefault());
            }
            context.setAttribute("cellInput", val, ScriptContext.ENGINE_SCOPE);
            context.setAttribute("value", val, ScriptContext.ENGINE_SCOPE);
        });

        try {
            Object result = engine.eval(expression, context);
            // A null or non-Boolean result is rejected, and script errors are wrapped, both as
            // ValidationException.
            if (!(result instanceof Boolean)) {
                throw new ValidationException("Evaluation result should be a boolean value");
            }
            return value.result((Boolean) result);
        } catch (ScriptException e) {
            throw new ValidationException(e);
        }

    }
}
