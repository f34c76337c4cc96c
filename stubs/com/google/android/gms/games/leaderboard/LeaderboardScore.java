// Stand-in for Google Play Games' LeaderboardScore (a game's server is not rebuilt here): a
// player's score on a leaderboard and its rank there.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;
    private final String displayRank;

    LeaderboardScore(long rawScore, String displayRank) {
        this.rawScore = rawScore;
        this.displayRank = displayRank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayRank() {
        return displayRank;
    }
}
