/*
 * Two empty nested interfaces; they declare no methods.
 */
package com.ralrirex.mobile;

public class TfzListeners {
    public interface ExitListener {
    }

    public interface RegisterListener {
    }
}
