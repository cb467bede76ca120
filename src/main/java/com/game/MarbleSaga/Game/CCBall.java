/*
 * Holds only public fields named for a ball's position, start and previous points, motion, drawing
 * and status, with no methods, so whatever code writes these fields gives them their meaning.
 */
package com.game.MarbleSaga.Game;

public class CCBall {
	public int mStatus;
	public int mColor;
	public int mPosition;
	public int mDepth;
	public boolean mIsVisible;
	public float mX;
	public float mY;
	
	public float startX;
	public float startY;
	public float prevX;
	public float prevY;
	
	public float radius;
	
	public float velocityX;
	public float velocityY;
	public float accelerationX;
	public float speed;
	public float targetX;
	public float targetY;
	public float elapsedTime;	
	
	public float spinAngle;
	public float scale;
	public float alpha;
	public boolean isHit;
	public int frameIndex;
	public int state;
	
	
	public float timer;
	
	public float mass;
	public float friction;
	public boolean isMoving;
}
