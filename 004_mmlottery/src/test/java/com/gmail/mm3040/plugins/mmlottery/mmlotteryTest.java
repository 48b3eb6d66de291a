/*
 * Runs the priced lottery on a StandInServer and checks what it prints, mostly with Vault and a
 * MemoryEconomy that starts each player at 100. With Vault, create takes a price, ticket, item id
 * and stack; without Vault, it takes a ticket, item id and stack. Each guess costs the price, and
 * messages begin with the colour code that the ChatColor stub prints for LIGHT_PURPLE. digitar
 * clears saida, so each result holds only its own lines.
 */
package com.gmail.mm3040.plugins.mmlottery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class mmlotteryTest {

	private static final String SINTAXE = "Ana <- \u00a7dWrong syntax!";

	@TempDir
	File pasta;
	private final ByteArrayOutputStream saida = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void iniciar() throws Exception {
		iniciar(true);
	}

	/**
	 * Builds a new server over the same pasta. vault decides whether Vault is registered before
	 * load runs onEnable.
	 */
	private void iniciar(boolean vault) throws Exception {
		server = new StandInServer(pasta, new PrintStream(saida, true));
		if (vault) {
			server.addVault(100);
		}
		server.load(new File("target/classes"));
		server.type("op Ana");
	}

	/** Types the lines on the server and returns what it printed for them. */
	private String digitar(String... linhas) {
		saida.reset();
		for (String linha : linhas) {
			server.type(linha);
		}
		return saida.toString();
	}

	@Test
	void loadWritesTheConfigAndReadsTheOwnersEdit() throws Exception {
		Path config = pasta.toPath().resolve("plugins/mmlottery/config.yml");
		String texto = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		Files.write(config, texto.replace("Keep trying!", "Not this one.").getBytes(StandardCharsets.UTF_8));
		// The second server finds the edited config.yml, which saveDefaultConfig does not
		// overwrite, so the changed message reaches Bia after the colour code.
		iniciar();
		assertTrue(digitar("Ana /mcreatelottery 10 gold 264 3", "Bia /mlottery iron").contains("Bia <- \u00a7dNot this one."));
	}

	@Test
	void withoutVaultTakesThreeArgumentsAndGivesItems() throws Exception {
		// Replaces the server that @BeforeEach built with Vault.
		iniciar(false);
		// Four arguments are refused here, and so is item id 0.
		assertTrue(digitar("Ana /mcreatelottery 10 gold 264 3").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery gold 0 3").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery gold 264 3").contains("console <- \u00a7dA lottery is running!"));
		String vitoria = digitar("Bia /mlottery gold");
		assertTrue(vitoria.contains("Bia's inventory: [3 DIAMOND]"));
		assertTrue(vitoria.contains("console <- \u00a7dThe player Bia \u00a7dwon the lottery and received 3 DIAMOND =D"));
		assertFalse(vitoria.contains("balance"));
	}

	@Test
	void createBroadcasts() {
		assertTrue(digitar("Ana /mcreatelottery 10 gold 0 500").contains("console <- \u00a7dA lottery is running!"));
	}

	@Test
	void everyGuessPaysThePriceAndTheFirstRightOneWinsTheMoney() {
		digitar("Ana /mcreatelottery 10 gold 0 500");
		String erro = digitar("Bia /mlottery iron");
		assertTrue(erro.contains("Bia's balance: 100.0 -> 90.0"));
		assertTrue(erro.contains("Bia <- \u00a7dKeep trying!"));
		String vitoria = digitar("Bia /mlottery GOLD");
		// Worked: the price of 10 on each guess takes 100 to 90, then to 80 on the winning guess.
		// That withdrawal is printed before the 500 deposit that gives 580.
		assertTrue(vitoria.contains("Bia's balance: 90.0 -> 80.0\nBia's balance: 80.0 -> 580.0"));
		assertTrue(vitoria.contains("console <- \u00a7dThe player Bia \u00a7dwon the lottery and received 500coins =D"));
		// After the win, a second broadcast reveals the ticket.
		assertTrue(vitoria.contains("console <- \u00a7dThe golden ticket was: gold"));
		assertTrue(digitar("Cid /mlottery gold").contains("Cid <- \u00a7dThere is no lottery running at this moment!"));
	}

	@Test
	void aPlayerWhoCannotPayIsNotChecked() {
		digitar("Ana /mcreatelottery 500 gold 264 3");
		String recusa = digitar("Bia /mlottery gold");
		// A price of 500 exceeds the balance of 100, and the reply begins like MemoryEconomy's
		// refusal. No inventory line appears, so even the right guess won nothing.
		assertTrue(recusa.contains("Bia <- \u00a7dYou cannot pay"));
		assertFalse(recusa.contains("inventory"));
	}

	@Test
	void cancelBroadcastsTheAnswerAndEndsTheLottery() {
		digitar("Ana /mcreatelottery 10 gold 264 3");
		assertTrue(digitar("Ana /mcancellottery").contains("console <- \u00a7dThe lottery was cancelled! The golden ticket was: gold"));
		assertTrue(digitar("Bia /mlottery gold").contains("no lottery running"));
	}

	@Test
	void createRefusesAndStartsNothing() {
		assertTrue(digitar("console /mcreatelottery 10 gold 264 3").contains("console <- \u00a7dThis command must be used by a player!"));
		assertTrue(digitar("Ana /mcreatelottery gold 264 3").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery ten gold 264 3").contains(SINTAXE));
		assertTrue(digitar("Ana /mcreatelottery 10 gold 146 3").contains(SINTAXE));
		// A stack of 0 is refused, like item id 146 and the price ten.
		assertTrue(digitar("Ana /mcreatelottery 10 gold 264 0").contains(SINTAXE));
		assertEquals("", digitar("Bia /mcreatelottery 10 gold 264 3"));
		assertTrue(digitar("Bia /mlottery gold").contains("no lottery running"));
		digitar("Ana /mcreatelottery 10 gold 264 3");
		// A second create while one lottery runs prints nothing, even to an operator.
		assertEquals("", digitar("Ana /mcreatelottery 10 iron 265 1"));
	}

	@Test
	void guessRefusesTheConsoleAndNoGuess() {
		digitar("Ana /mcreatelottery 10 gold 264 3");
		assertTrue(digitar("console /mlottery gold").contains("console <- \u00a7dThis command must be used by a player!"));
		// A missing guess gets the plugin's own Wrong syntax, not the server's usage line.
		assertTrue(digitar("Bia /mlottery").contains("Bia <- \u00a7dWrong syntax!"));
	}

	@Test
	void cancelRefusals() {
		assertTrue(digitar("Ana /mcancellottery").contains("Ana <- \u00a7dThere is no lottery to cancel!"));
		digitar("Ana /mcreatelottery 10 gold 264 3");
		assertTrue(digitar("Bia /mcancellottery").contains("Bia <- \u00a7dYou are not allowed to cancel the lottery!"));
		// Ordinary players get a refusal message here, and the console is refused even though the
		// server treats it as an operator.
		assertTrue(digitar("console /mcancellottery").contains("console <- \u00a7dThis command must be used by a player!"));
	}
}
