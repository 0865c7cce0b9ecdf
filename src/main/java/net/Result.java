package net;

/**
 * The outcome of one request; responseStatus "operate_success" marks success.
 */
public class Result {
    public String responseStr;
    /**
     * Stays null in a failed request's Result, which counts as failure.
     */
    public String responseStatus;
    public Object resultData;
}
