/*
 * Holds a user's authorization details: id and name, auth type and level with their display names,
 * an expiration string, an available quantity, a use count and two rule limits. Each field has its
 * own setter. The two limits can also be filled together by setRule, which parses a JSON rule
 * string with Gson. An absent or blank rule sets both limits to -1.
 */
package com.zalmevex.stjk.beans;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class UserAuthInfo {
    private long userid;
    private String username;

    private int authType;
    private String authTypeName;
    private String authExpiration;

    private int availableQuantity;
    private int useNumber;
    /**
     * Both rule limits stay at 0 until they are set, and setRule writes -1 to both when no rule is
     * given.
     */
    private int ruleMaxUseNumber;
    private int ruleMaxDataCount;

    private int authLevel;
    private String authLevelName;


    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getAuthTypeName() {
        return authTypeName;
    }

    public void setAuthTypeName(String authTypeName) {
        this.authTypeName = authTypeName;
    }

    public String getAuthExpiration() {
        return authExpiration;
    }

    public void setAuthExpiration(String authExpiration) {
        this.authExpiration = authExpiration;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public int getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(int useNumber) {
        this.useNumber = useNumber;
    }

    public int getRuleMaxUseNumber() {
        return ruleMaxUseNumber;
    }

    public void setRuleMaxUseNumber(int ruleMaxUseNumber) {
        this.ruleMaxUseNumber = ruleMaxUseNumber;
    }

    public int getRuleMaxDataCount() {
        return ruleMaxDataCount;
    }

    public void setRuleMaxDataCount(int ruleMaxDataCount) {
        this.ruleMaxDataCount = ruleMaxDataCount;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public String getAuthLevelName() {
        return authLevelName;
    }

    public void setAuthLevelName(String authLevelName) {
        this.authLevelName = authLevelName;
    }

    /**
     * Sets both rule limits from a JSON string. For example,
     * {"maxDataCount":500,"maxUseNumber":20} gives ruleMaxDataCount 500 and ruleMaxUseNumber 20.
     */
    public void setRule(String rule) {
        // Null, empty or whitespace-only input, such as "  ", stores -1 in both limits and returns
        // without parsing.
        if (rule == null || "".equals(rule.trim())) {
            ruleMaxDataCount = -1;
            ruleMaxUseNumber = -1;
            return;
        }
        JsonObject ruleJson = new Gson().fromJson(rule, JsonObject.class);
        // Each key must be present with a numeric value. A missing key makes get return null, and
        // the getAsInt call on it then throws. Because the fields are written one at a time,
        // ruleMaxDataCount may already hold its new value when reading maxUseNumber fails.
        ruleMaxDataCount = ruleJson.get("maxDataCount").getAsInt();
        ruleMaxUseNumber = ruleJson.get("maxUseNumber").getAsInt();
    }
}
