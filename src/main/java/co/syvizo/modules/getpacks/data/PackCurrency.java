/*
 * Two currencies, each paired with the symbol getStringRepresentation returns for display.
 */
package co.syvizo.modules.getpacks.data;

public enum PackCurrency {
    EURO("€"),
    DOLLAR("$");

    private final String representation;

    private PackCurrency(String representation) {
        this.representation = representation;
    }

    public String getStringRepresentation() {
        return representation;
    }
}
