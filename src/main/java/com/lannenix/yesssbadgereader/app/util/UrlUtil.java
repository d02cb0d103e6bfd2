package com.lannenix.yesssbadgereader.app.util;

import com.lannenix.yesssbadgereader.app.enums.LookupType;

public class UrlUtil {
    // -Dyesss.backend=http://127.0.0.1:PORT/ points both hosts at a local backend.
    private static final String Backend = System.getProperty("yesss.backend");
    private static final String Host = Backend != null ? Backend : "https://";
    /**
     * Empty when Backend is set, so no host name follows the base; otherwise Production selects
     * the live sign-in host and Staging the staging one. Each domain keeps its trailing slash for
     * the same joining reason as the base.
     */
    private static final String AuthDomain = Backend != null ? "" : BuildUtility.ModeSet == BuildUtility.Mode.Production ? "signin.service.example/" : "signin-staging.service.example/";
    private static final String ResourceDomain = Backend != null ? "" : BuildUtility.ModeSet == BuildUtility.Mode.Production ? "data.service.example/" : "data-staging.service.example/";
    /**
     * Static fields initialise in textual order, so Backend, Host and both domains must stay above
     * these constants; moved below, the qualified references would read null and the URLs would
     * begin with "null".
     */
    public static final String Login = UrlUtil.Host + UrlUtil.AuthDomain + "connect/token";
    public static final String UserInfo = UrlUtil.Host + UrlUtil.ResourceDomain + "api/user/info";
    public static final String CreateRegister = UrlUtil.Host + UrlUtil.ResourceDomain + "api/crm";
    public static final String ChangePassword = UrlUtil.Host + UrlUtil.ResourceDomain + "api/user/changePassword";
    public static final String SupplierRequestAccess = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/requestAccess";
    /**
     * VisitorSignUp, VisitorInformation and UpdateVisitorInformation are the same string; the
     * business card setting, yesss user, whoIAppearOn and press groups below likewise repeat one
     * path under several names.
     */
    public static final String VisitorSignUp = UrlUtil.Host + UrlUtil.ResourceDomain + "api/visitor";
    public static final String GetSupplierActiveRequests = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/activeRequests";
    public static final String AcceptSupplierRequest = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/acceptRequest";
    public static final String DeclineSupplierRequest = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/declineRequest";
    public static final String ForgotPassword = UrlUtil.Host + UrlUtil.ResourceDomain + "api/user/forgotPassword";
    public static final String VisitorInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/visitor";
    public static final String UpdateVisitorInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/visitor";
    public static final String SupplierInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/information";
    public static final String UpdateSupplierInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier";
    public static final String BusinessCardSettings = UrlUtil.Host + UrlUtil.ResourceDomain + "api/businessCard/setting";
    public static final String UpdateBusinessCardSetting = UrlUtil.Host + UrlUtil.ResourceDomain + "api/businessCard/setting";
    public static final String AddBusinessCard = UrlUtil.Host + UrlUtil.ResourceDomain + "api/contacts/add";
    public static final String GetContacts = UrlUtil.Host + UrlUtil.ResourceDomain + "api/contacts";
    public static final String DeleteContact = UrlUtil.Host + UrlUtil.ResourceDomain + "api/contacts/delete";
    public static final String CreateYesssAdminUser = UrlUtil.Host + UrlUtil.ResourceDomain + "api/yesssuser/admin";
    public static final String CreateYesssUser = UrlUtil.Host + UrlUtil.ResourceDomain + "api/yesssuser";
    public static final String UpdateYesssUserInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/yesssuser";
    public static final String GetYesssUserInformation = UrlUtil.Host + UrlUtil.ResourceDomain + "api/yesssuser";
    public static final String GetWhoIAppearOn = UrlUtil.Host + UrlUtil.ResourceDomain + "api/contacts/whoIAppearOn";
    public static final String DeleteWhoIAppearOn = UrlUtil.Host + UrlUtil.ResourceDomain + "api/contacts/whoIAppearOn";
    /**
     * GetEvents, CreateEvent, DeleteEvent and UpdateEvent all resolve to the same api/event URL.
     */
    public static final String GetEvents = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event";
    public static final String RegisterToEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/register";
    public static final String DeRegisterToEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/register/cancel";
    public static final String CreateEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event";
    public static final String DeleteEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event";
    public static final String UpdateEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event";
    public static final String EventCheckIn = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/checkin";
    public static final String RequestBadge = UrlUtil.Host + UrlUtil.ResourceDomain + "api/badge/email";
    public static final String Feedback = UrlUtil.Host + UrlUtil.ResourceDomain + "api/feedback";
    public static final String RegisterPress = UrlUtil.Host + UrlUtil.ResourceDomain + "api/press";
    public static final String PressInfo = UrlUtil.Host + UrlUtil.ResourceDomain + "api/press";
    public static final String UpdatePressInfo = UrlUtil.Host + UrlUtil.ResourceDomain + "api/press";
    public static final String Terms = UrlUtil.Host + UrlUtil.ResourceDomain + "api/user/terms";
    public static final String PdfBadge = UrlUtil.Host + UrlUtil.ResourceDomain + "api/badge/pdf";
    public static final String EventVisitorFeedback = UrlUtil.Host + UrlUtil.ResourceDomain + "api/feedback/event/visitor";
    public static final String EventSupplierFeedback = UrlUtil.Host + UrlUtil.ResourceDomain + "api/feedback/event/supplier";
    public static final String SupplierApprovedRequests = UrlUtil.Host + UrlUtil.ResourceDomain + "api/supplier/requests/accepted";
    public static final String CreateTempUser = UrlUtil.Host + UrlUtil.ResourceDomain + "api/tempuser";
    public static final String RegisterSpecificUserToEvent = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/register/user";
    public static final String GetEventHistory = UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/history";
    public static final String CreateProspect = UrlUtil.Host + UrlUtil.ResourceDomain + "api/prospect";
    public static final String GetStat = UrlUtil.Host + UrlUtil.ResourceDomain + "api/stat";

    /**
     * Appends the id as a path segment exactly as given, so "abc" gives
     * ".../api/businessCard/abc".
     */
    public static String BusinessCard(String businessCardId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/businessCard/" + businessCardId;
    }

    /**
     * The query begins with "?&", so creator "u1" and event 5 give
     * ".../api/crm/history/u1?&eventId=5"; the creator-based variant below differs only by an
     * extra "/user" segment.
     */
    public static String CallReportHistory(String creator, int eventId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/crm/history/" + creator + "?&eventId=" + eventId;
    }

    public static String CallReportHistoryCreatorBased(String creator, int eventId) {
        // Uses the bare Host field rather than UrlUtil.Host; both name the same static, so the
        // result has the same base as the other builders.
        return Host + UrlUtil.ResourceDomain + "api/crm/history/" + creator + "/user?&eventId=" + eventId;
    }

    /**
     * Only Role and MainActivityDetail read id, as typeId and parentId respectively, so
     * Lookup(Role, "3") gives ".../api/lookup/roles?&typeId=3"; every other type ignores id, and a
     * null type makes the switch throw NullPointerException.
     */
    public static String Lookup(LookupType type, String id) {
        switch (type) {
            case Role: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/roles?&typeId=" + id;
            }
            case Title: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/titles";
            }
            case Branch: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/branches";
            }
            case CompanyType: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/companyTypes";
            }
            case MainActivity: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/mainActivity";
            }
            case Establishment: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/establishment";
            }
            case CompanyTradeType: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/companyTradeTypes";
            }
            case EventType: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/eventTypes";
            }
            case EmployeeSize: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/employeeSize";
            }
            case Transport: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/transport";
            }
            case Expectation: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/expectation";
            }
            case AgeGroups: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/ageGroups";
            }
            case MainActivityDetail: {
                return UrlUtil.Host + UrlUtil.ResourceDomain + "api/lookup/mainActivityDetail?&parentId=" + id;
            }
        }

        // Reached for any LookupType without a case above, so the caller gets an empty string
        // rather than an exception.
        return "";
    }

    /**
     * eventId is an int and is written in decimal, so 42 gives ".../api/event/42/attendeeList".
     */
    public static String AttendeeList(int eventId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/" + eventId + "/attendeeList";
    }

    public static String CrmHistory(int eventId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/crm/history/event?&eventId=" + eventId;
    }

    /**
     * Both values go into the query as given, so event 7 and user "u9" give
     * ".../api/crm/history/event/detail?&eventId=7&userId=u9".
     */
    public static String CrmHistoryDetail(int eventId, String userId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/crm/history/event/detail?&eventId=" + eventId + "&userId=" + userId;
    }

    /**
     * The barcode is placed after "barcode=" as given, so "B12" gives
     * ".../api/badge/email/self?&barcode=B12".
     */
    public static String BadgeToSelf(String barcode) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/badge/email/self?&barcode=" + barcode;
    }

    public static String AttendeeListSuppliers(int eventId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/event/" + eventId + "/attendeeList/suppliers";
    }

    /**
     * Shares its name with the GetStat field; the field is the base stat URL, and this overload
     * adds an event query, so 12 gives ".../api/stat/event?eventId=12".
     */
    public static String GetStat(int eventId) {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/stat/event?eventId=" + eventId;
    }

    /**
     * Takes no arguments and returns the same string on every call.
     */
    public static String PrintBadge() {
        return UrlUtil.Host + UrlUtil.ResourceDomain + "api/badge/print";
    }
}
