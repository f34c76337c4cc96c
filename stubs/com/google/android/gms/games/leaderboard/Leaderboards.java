// Stand-in for Google Play Games' leaderboards (a game's server is not rebuilt here): scores are
// held in memory for the process, per leaderboard id and signed-in player, and every result
// reaches its callback later, on the main looper.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private final Map<String, Map<String, Long>> boards = new HashMap<String, Map<String, Long>>();

    public static final class SubmitScoreResult {
        private final Status status;

        SubmitScoreResult(Status status) {
            this.status = status;
        }

        public Status getStatus() {
            return status;
        }
    }

    public static final class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        /** Null when the player has no score on the board. */
        public LeaderboardScore getScore() {
            return score;
        }
    }

    /** The board keeps the higher of the held and the given score. */
    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        String player = player(client);
        if (player == null) {
            return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(ConnectionResult.SIGN_IN_REQUIRED)));
        }
        if (!boards.containsKey(leaderboardId)) boards.put(leaderboardId, new HashMap<String, Long>());
        boards.get(leaderboardId).merge(player, score, Math::max);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult(new Status(0)));
    }

    /** One all-time board that all players see, whatever the time span and collection asked for. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
            String leaderboardId, int span, int leaderboardCollection) {
        String player = player(client);
        Map<String, Long> board = boards.get(leaderboardId);
        Long score = (player == null || board == null) ? null : board.get(player);
        if (score == null) return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(null));
        int rank = 1;
        for (long other : board.values()) {
            if (other > score) rank++;
        }
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(
                new LeaderboardScore(score, Integer.toString(rank))));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
    }

    /** Like the real client, a call on a client that is not connected throws. */
    private static String player(GoogleApiClient client) {
        if (!client.isConnected()) throw new IllegalStateException("GoogleApiClient is not connected yet.");
        return client.hasConnectedApi(Games.API) ? client.getAccountName() : null;
    }
}
