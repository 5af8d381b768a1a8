package com.jaltanix.TileGame.framework;

// What a screen needs from the running game
public interface Game {
    public Graphics getGraphics();

    public Input getInput();

    public Audio getAudio();

    /**
     * The old screen is paused and disposed before the new one resumes.
     */
    public void setScreen(GameState screen);

    public GameState getCurrentScreen();
}
