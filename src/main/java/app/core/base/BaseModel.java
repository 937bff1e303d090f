/*
 * Gives subclasses Serializable support and a toString that renders them as JSON through Gson.
 */
package app.core.base;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseModel implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
