/*
 * Stores game settings as one JSON object, written as Base64 text under a single SharedPreferences
 * key. The object holds autologin, the last player id, and per-player best score, accumulated
 * score and achievement flags. The object is cached in a static field, so it is read from storage
 * only once per process and every instance shares it. Each setter writes the whole object back
 * with a new random tag stored both inside the JSON and as a separate long. On load, a tag
 * mismatch throws the saved data away and starts empty. Per-player keys use getLastPlayer(), or
 * "offlineUser" when no player id has been stored.
 */
package com.welrovo.unityplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

public class PrefManager {
	private static final String TAG = "PrefManager";
    private static final String PREFS = "com.welrovo.prisonerRunner.p";
    private static final String HASH = "com.welrovo.prisonerRunner.h";
    private static final String OFFLINEUSER = "offlineUser";
    private SharedPreferences prefs;
    /**
     * This static cache is shared by all PrefManager instances, so a value set through one
     * instance shows up in every other.
     */
    private static JSONObject prefsValues = null;
    
    public PrefManager(){
        prefs = UnityPlayer.currentActivity.getSharedPreferences("com.welrovo.prisonerRunner",Context.MODE_PRIVATE);
        this.loadPrefs();    	
    }

    public void setAutologin(Boolean value) {
    	prefsValues.put("autologin", value);
    	this.savePrefs();
    }
    public Boolean getAutologin(){
    	Boolean rta = (Boolean) prefsValues.get("autologin");
    	if (rta==null) rta=false;
    	return rta;
    }

    public void setAchievementUnlock(int index){
    	// The key combines the current player and the index, so player "p1" and index 3 give
    	// "achiv.p1.3".
    	prefsValues.put("achiv."+this.getLastPlayer()+"."+index, true);
    	this.savePrefs();
    }
    public Boolean getAchievementUnlock(int index){
    	Boolean rta=(Boolean) prefsValues.get("achiv."+this.getLastPlayer()+"."+index);
    	if (rta==null) rta=false;
    	return rta;
    }

    public void setLastPlayer(String id){
    	prefsValues.put("lastPlayer", id);
    	this.savePrefs();
    }
    public String getLastPlayer(){
    	String rta=(String) prefsValues.get("lastPlayer");
    	if (rta==null) rta=OFFLINEUSER;
    	return rta;
    }

    public void setMaxScore(long value){
    	prefsValues.put("maxScore."+this.getLastPlayer(), value);
    	savePrefs();
    }
    public long getMaxScore(){
    	// Both setters put a boxed Long, and json-simple parses whole numbers back as Long, so
    	// this cast works for fresh and reloaded values alike.
    	Long rta=(Long) prefsValues.get("maxScore."+this.getLastPlayer());
    	if (rta==null) rta=0L;
    	return rta;
    }

    public void setAccScore(long value){
    	prefsValues.put("accScore."+this.getLastPlayer(), value);
    	this.savePrefs();
    }
    public long getAccScore(){
    	Long rta=(Long) prefsValues.get("accScore."+this.getLastPlayer());
    	if (rta==null) rta=0L;
    	return rta;
    }
    
    private void loadPrefs(){
    	// Only the first PrefManager in a process reads storage; later constructors reuse the
    	// cached object.
    	if(prefsValues==null){
    		String encoded = prefs.getString(PREFS, null);
    		if(encoded==null) {
    			Log.d(TAG, "Voided prefs.");
    			prefsValues = new JSONObject();
    		} else {
    			try{
    				String enPrefs = new String(Base64.decode(encoded, Base64.DEFAULT));
    				JSONParser parser = new JSONParser();
    				prefsValues = (JSONObject) parser.parse(enPrefs);
    				// If the separate tag was never saved, it reads as -1.
    				Long storedHash = prefs.getLong(HASH, -1);
           			Long fileHash = (Long) prefsValues.get("hash");
           			// When the hash is missing, fileHash.longValue() below throws a
           			// NullPointerException. The catch handles it and the data starts empty.
           			if (fileHash==null) Log.d(TAG, "Corrupted Hash.");
    				if (storedHash.longValue() != fileHash.longValue()) {
    					Log.d(TAG, "Corrupted Prefs.");    				
    					// A mismatch throws away every stored value, including scores and
    					// autologin, and the "Loaded Prefs." log below still prints.
    					prefsValues = new JSONObject ();    					
    				} 
    				Log.d(TAG, "Loaded Prefs.");    				
    			}catch (Exception e){
    				Log.d(TAG, "Corrupted Prefs on decode");
    				e.printStackTrace();
					prefsValues = new JSONObject ();					
    			}
    		}
    	}
    }
    
    private void savePrefs(){
    	try{
    		Random random = new Random();
    		// nextInt is widened to long, so the tag stays within int range. It goes into the JSON
    		// before serialising, so it is part of the saved text.
    		long rHash = random.nextInt();
    		prefsValues.put("hash", rHash);
    		String json = JSONValue.toJSONString(prefsValues);
    		String enPrefs = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
    		// The text and the tag are committed separately, text first. If the process stops
    		// between the two commits, the next load sees a mismatch and starts empty.
    		prefs.edit().putString(PREFS, enPrefs).commit();
    		prefs.edit().putLong(HASH, rHash).commit();
    		Log.d(TAG, "Prefs Saved.");    		
    	}catch(Exception e){
    		Log.d(TAG, "savePrefs:Exception");
    	}
    }    
}
