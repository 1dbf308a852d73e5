// Stand-in for the MinigamesAPI's GameStatus.
package io.fendatix.mgapi;

public enum GameStatus {
	WAITING, STARTING, RUNNING
}
