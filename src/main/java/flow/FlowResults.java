/*
 * Defines the fixed, shared purchase-flow outcomes with their billing response codes and messages.
 */
package flow;

/**
 * The fixed outcomes of a purchase flow, with the billing response codes.
 */
public final class FlowResults {
    /**
     * OK carries an empty debug message.
     */
    public static final FlowResult OK = new FlowResult(0, "");
    public static final FlowResult SERVICE_DISCONNECTED = new FlowResult(-1, "Service connection is disconnected.");
    public static final FlowResult TIMEOUT = new FlowResult(-3, "Timeout communicating with service.");
    /**
     * The four "not supported" results share code -2 and differ only in their debug message.
     */
    public static final FlowResult SUBSCRIPTIONS_NOT_SUPPORTED = new FlowResult(-2, "Client does not support subscriptions.");
    public static final FlowResult EXTRA_PARAMS_NOT_SUPPORTED = new FlowResult(-2, "Client does not support extra params.");
    public static final FlowResult MULTI_ITEM_NOT_SUPPORTED = new FlowResult(-2, "Client does not support multi-item purchases.");
    public static final FlowResult OFFER_ID_TOKEN_NOT_SUPPORTED = new FlowResult(-2, "Client does not support offer_id_token.");

    /**
     * Private, so the class only holds these constants.
     */
    private FlowResults() {
    }
}
