/*
 * Holds a bot's settings: behavior and game type have setters, while skill and skin are fixed once
 * the constructor sets them.
 */
package gha.utbot.objectiveBot.module.configuration;

public class Configuration {
	
	public static enum Behavior {
	  HUMAN_LIKE,
	  BOT,
	}
	
	public static enum GameType {
	  	DUEL,
		MEELEE,
	}
	
	protected Behavior behavior;
	protected int skill;
	protected GameType gameType;
        protected String skin;
	/**
	 * Every configuration starts as BOT behavior in a DUEL game, and callers change either through
	 * the setters afterwards.
	 */
	public Configuration(int skill, String skin)
	{
	  super();
	  this.behavior = Behavior.BOT;
	  this.skill = skill;
          this.skin  = skin;
	  this.gameType = GameType.DUEL;
	}
	
	public Behavior getBehavior() { return behavior; }
	public void setBehavior(Behavior behavior) { this.behavior = behavior; }
	public int getSkill() { return skill; }
        public String getSkin() { return skin; }  
	public GameType getGameType() { return gameType; }
	public void setGameType(GameType gameType) { this.gameType = gameType; }

}
