/*
 * Keeps the last received x and counts events; value stays "NO" until one arrives.
 */
package ermi.samples.listener;

public class TestListener implements SpriteListener{
	String value= "NO";
	int cnt = 0;
	
	public void onEvent(SpriteEvent evento)
	{
		value = evento.getX();
		cnt++;
	}
	
	public int getCnt(){
		return cnt;
	}
	
	public String getValue(){
		return value;
	}
}
