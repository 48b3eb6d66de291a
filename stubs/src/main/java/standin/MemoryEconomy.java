/*
 * Stand-in for an economy plugin that Vault answers for: a balance for each player, kept in
 * memory from a starting balance; each change of a balance is printed.
 */
package standin;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

public class MemoryEconomy implements Economy {

	private final Map<String, Double> saldos = new HashMap<>();
	private final double saldoInicial;
	private final PrintStream saida;

	public MemoryEconomy(double saldoInicial, PrintStream saida) {
		this.saldoInicial = saldoInicial;
		this.saida = saida;
	}

	@Override
	public EconomyResponse depositPlayer(String player, double amount) {
		return mudar(player, amount);
	}

	@Override
	public EconomyResponse withdrawPlayer(String player, double amount) {
		double saldo = saldos.getOrDefault(player, saldoInicial);
		if (amount > saldo) {
			return new EconomyResponse(false, "You cannot pay " + amount + " " + currencyNamePlural() + ", you have " + saldo + ".");
		}
		return mudar(player, -amount);
	}

	private EconomyResponse mudar(String player, double amount) {
		double antes = saldos.getOrDefault(player, saldoInicial);
		saldos.put(player, antes + amount);
		saida.println(player + "'s balance: " + antes + " -> " + (antes + amount));
		return new EconomyResponse(true, null);
	}

	@Override
	public String currencyNamePlural() {
		return "coins";
	}
}
