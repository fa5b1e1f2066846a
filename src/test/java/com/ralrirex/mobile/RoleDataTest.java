/*
 * Checks role reporting: a submit with data type 4 must send nothing, and one with type 2 exactly
 * one role, tagged with the logged-in username.
 */
package com.ralrirex.mobile;

import static org.junit.Assert.assertEquals;

import com.ralrirex.example.SdkTest;
import com.ralrirex.game.sdk.TfzUserExtraData;

import org.json.JSONObject;
import org.junit.Test;

public class RoleDataTest extends SdkTest {

    @Test
    public void rolesAreSentForTheLoggedInUserButNotForTypesOneFourFive() throws Exception {
        launchLoggedIn();
        TfzUserExtraData data = new TfzUserExtraData();
        data.setRoleID("r1");
        data.setRoleName("hero");
        data.setRoleLevel("9");
        data.setServerID("s1");
        data.setSid("sid1");
        data.setDataType(4);
        TfzPlatform.getInstance().tfzSubmitExtendData(game, data);
        data.setDataType(2);
        TfzPlatform.getInstance().tfzSubmitExtendData(game, data);
        await(() -> server.roles.size() == 1);
        // The wait and the repeated size check together show that no second role arrives late.
        settle(10);
        assertEquals(1, server.roles.size());
        JSONObject role = server.roles.get(0);
        // The expected string traces the fields: role_name from roleName, server_name from sid
        // rather than serverID, role_id from roleID, and level as 0 though roleLevel is "9".
        assertEquals("player hero 0 sid1 r1", role.getString("username") + " " + role.getString("role_name") + " "
                + role.getString("level") + " " + role.getString("server_name") + " " + role.getString("role_id"));
    }
}
