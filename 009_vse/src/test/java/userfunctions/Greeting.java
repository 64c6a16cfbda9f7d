package userfunctions;

import java.util.Vector;

import com.ibm.vse.script.interpreter.ScriptFunction;
import com.ibm.vse.script.interpreter.SimpleVariable;
import com.ibm.vse.script.interpreter.VSEScript;

/** A user function library as a user writes one: GREETING(name, &result). */
public class Greeting implements ScriptFunction {

    private VSEScript script;

    public String[] getFunctions() {
        return new String[] { "greeting" };
    }

    public void execute(String name, Vector params) {
        SimpleVariable result = script.getAsSimpleVariable(params.elementAt(1));
        result.setValue("Good morning, " + script.getAsString(params.elementAt(0)));
    }

    public void setScript(VSEScript script) {
        this.script = script;
    }

    public VSEScript getScript() {
        return script;
    }
}
