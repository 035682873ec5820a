package com.ixlavik.zenvidex.lib.common;

import lombok.Getter;
import lombok.Setter;

/**
 * The user that the unified login hands to the sdk (copied into UserInfo after login).
 */
@Getter
@Setter
public class UnifyUserInfo {
    public AccountInfo account_info;
    public GameInfo game_info;
    private String openId;
    private String sessionId;

    @Getter
    @Setter
    public static class AccountInfo {
        private String bind;
        private String nick_name;
        private String player_id;
        private String mobile;
        private String read_name;
        private String uid;
        private String avatar_url;
        private String gender;
    }

    @Getter
    @Setter
    public static class GameInfo {
        private String game_id;
        private String game_name;
    }
}
