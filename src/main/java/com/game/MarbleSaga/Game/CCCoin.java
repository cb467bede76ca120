/*
 * Animates one coin at a time, in two parts. While no coin is active, spawnForLevel counts up
 * about ten seconds and then places the coin at a random slot from the level's coin table. Each
 * frame, update grows the coin in, holds it for ten seconds and shrinks it away, cycling spin
 * frames the whole time, and separately plays pop frames while popping is set. idleTimer is shared
 * by the spawn wait, the idle hold and the pop. Call init before use to clear both flags and the
 * timer.
 */
package com.game.MarbleSaga.Game;

import com.game.MarbleSaga.Data.CCLevelData;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.math.MathUtils;

public class CCCoin {
	public static final int[] spinFrames={440,441,442,443,444,445,446,447};
	public static final int[] popFrames={448,449,450,451,452,453,454,455};
	public CCCoin()
	{
	}
	public float rotation;
	public float frameIndex;
	public float idleTimer;
	public int screenX;
	public int screenY;
	public float scaleFactor;
	public boolean active;
	public boolean popping;
	public int phase;
	public void update(float deltaTime)
	{
		if(active)
		{
			switch(phase)
			{
				case 0:
					// At 2 per second the grow-in runs from 0 to 1 in half a second; phase 2
					// shrinks at the same rate and ends once below 0.1.
					scaleFactor+=2.0f*deltaTime;
					if(scaleFactor>=1.0f)
					{
						scaleFactor=1.0f;
						phase=1;
					}
				break;
				case 1:
					idleTimer+=deltaTime;
					if(idleTimer>10.0f)
					{
						idleTimer=0.0f;
						phase=2;
					}
				break;
				case 2:
					scaleFactor-=2.0f*deltaTime;
					if(scaleFactor<=0.1f)
					{
						active=false;
					}
				break;
			}
	        rotation+=50.0f*deltaTime;
			Gbd.canvas.writeSprite(spinFrames[(int)frameIndex],screenX,screenY,8,1.0f,1.0f,1.0f,1.0f,scaleFactor,scaleFactor,0.0f,false,false);
	        frameIndex+=8.0f*deltaTime;
	        // Subtracting the length keeps the fractional part, e.g. 8.3 wraps to 0.3, so the spin
	        // rate stays even across the wrap.
	        if(frameIndex>=spinFrames.length)
	        {
	             frameIndex-=spinFrames.length;
	         }
		}

		if(popping)
		{
			idleTimer=0.0f;
			Gbd.canvas.writeSprite(popFrames[(int)frameIndex], screenX, screenY,8);
			frameIndex+=15.0f*deltaTime;
			if(frameIndex>=popFrames.length)
			{
				popping=false;
			}
		}
		
	}
	public void spawnForLevel(float deltaTime,int levelIndex)
	{
		if(active==true)
			return;
		// Row 0 column 0 holds the level's slot count; zero means the level has no coin spots.
		if(CCLevelData.coinPositions[levelIndex][0][0]==0)
			return;
		
        idleTimer+=deltaTime;
        if(idleTimer>10.0f)
        {
		     // Slot rows start at 1, after the count row, hence the offset by one.
		     int position = MathUtils.random(CCLevelData.coinPositions[levelIndex][0][0])+1;
	         idleTimer=0.0f;
		     active=true;
			 frameIndex=0.0f;
			 screenX=CCLevelData.coinPositions[levelIndex][position][0];
		     screenY=CCLevelData.coinPositions[levelIndex][position][1];
			 phase=0;
			 scaleFactor=0.0f;
        } 
	}
	public void init()
	{
		active=false;
		popping=false;
		idleTimer=0.0f;
		rotation=0.0f;
	}
}
