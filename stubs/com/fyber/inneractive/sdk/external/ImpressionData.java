// Stand-in for the DT Exchange (Fyber) SDK's impression data (an ad service, not rebuilt): the
// creative and its pricing, whose currency is null when the price is unknown.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private final String creativeId;
    private final Pricing pricing;

    public ImpressionData(String creativeId, String currency, double value) {
        this.creativeId = creativeId;
        pricing = new Pricing(currency, value);
    }

    public String getCreativeId() { return creativeId; }

    public Pricing getPricing() { return pricing; }

    public static class Pricing {
        private final String currency;
        private final double value;

        Pricing(String currency, double value) {
            this.currency = currency;
            this.value = value;
        }

        public String getCurrency() { return currency; }

        public double getValue() { return value; }
    }
}
