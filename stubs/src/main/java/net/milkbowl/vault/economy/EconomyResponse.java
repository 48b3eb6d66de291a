/* Stand-in for the Vault API: whether a change of a balance was made, and why not. */
package net.milkbowl.vault.economy;

public class EconomyResponse {

	public final String errorMessage;
	private final boolean sucesso;

	public EconomyResponse(boolean sucesso, String errorMessage) {
		this.sucesso = sucesso;
		this.errorMessage = errorMessage;
	}

	public boolean transactionSuccess() {
		return sucesso;
	}
}
