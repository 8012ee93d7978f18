// Stand-in for the mediation SDK's exception for a missing identifier in the settings (the host is
// not available).
package com.velvovik.mediation;

public class NotFoundIDException extends Exception {
    public NotFoundIDException(String name) {
        super(name + " not found");
    }
}
