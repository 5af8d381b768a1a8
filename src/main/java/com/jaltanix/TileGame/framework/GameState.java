package com.jaltanix.TileGame.framework;

// One screen of the game: the loop calls update, then render, on the current one
public abstract class GameState {
    public final Game game;

    public GameState(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);

    public abstract void render(float deltaTime);

    /**
     * The activity's lifecycle calls these, and so does Game.setScreen when screens change.
     */
    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDispose();
}
