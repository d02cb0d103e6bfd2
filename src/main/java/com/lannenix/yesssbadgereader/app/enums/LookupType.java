package com.lannenix.yesssbadgereader.app.enums;

/**
 * The lookup types.
 */
public enum LookupType {

    /**
     * Default lookup type
     */
    Default,

    /**
     * Title lookup.
     */
    Title,

    /**
     * Role lookup.
     */
    Role,

    /**
     * Company type lookup.
     */
    CompanyType,

    /**
     * Company trade type lookup.
     */
    CompanyTradeType,

    /**
     * Establishment lookup.
     */
    Establishment,

    /**
     * Main activity lookup.
     */
    MainActivity,

    /**
     * Branch lookup.
     */
    Branch,

    /**
     * Event type lookup.
     */
    EventType,

    /**
     * Employee size lookup.
     */
    EmployeeSize,

    /**
     * Transport lookup.
     */
    Transport,

    /**
     * Expectation lookup.
     */
    Expectation,

    /**
     * Age group lookup.
     */
    AgeGroups,

    /**
     * Main activity detail lookup.
     */
    MainActivityDetail,
}
