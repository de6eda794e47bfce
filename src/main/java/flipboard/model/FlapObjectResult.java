/*
 * Carries success, result and message; FlapClient throws an error answer's message as an
 * IOException.
 */
package flipboard.model;

/** A plain server answer; also the body of an error answer. */
public class FlapObjectResult {
    public boolean success;
    public String result;
    public String message;
}
