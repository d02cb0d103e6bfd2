/*
 * Answers role questions about the signed-in user by comparing the role string in Access with
 * fixed role names.
 */
package com.lannenix.yesssbadgereader.app.util;

import com.lannenix.yesssbadgereader.app.singleton.Access;

public class RoleUtil {
    public static class CurrentUser {
        /**
         * A mutable flag, false at start, that nothing in this class sets.
         */
        public static boolean CanCheckIn = false;

        /**
         * True when the role is null or anything other than the two admin roles, including the
         * empty role left by the Authentication reset.
         */
        public static boolean isNotAdmin() {
            return Access.getRole() == null
                    || !(Access.getRole().equals("Admin") || Access.getRole().equals("YBR-YesssAdminUser"));
        }

        public static boolean isVisitor() {
            return Access.getRole() != null && Access.getRole().equals("YBR-Visitor");
        }

        public static boolean isSupplier() {
            return Access.getRole() != null && Access.getRole().equals("YBR-Supplier");
        }

        public static boolean isSystemAdmin() {
            return Access.getRole() != null && Access.getRole().equals("Admin");
        }

        public static boolean isYesssUser() {
            return Access.getRole() != null && Access.getRole().equals("YBR-YesssUser");
        }

        public static boolean isPress() {
            return Access.getRole() != null && Access.getRole().equals("YBR-Press");
        }

        private static boolean isYesssAdminUser() {
            return Access.getRole() != null && Access.getRole().equals("YBR-YesssAdminUser");
        }

        /**
         * A system admin may edit any event; a yesss admin user may edit only when eventCreator
         * equals the stored user id, so a null creator denies them.
         */
        public static boolean canEditEvent(String eventCreator) {
            return isSystemAdmin() || (isYesssAdminUser() && eventCreator != null && eventCreator.equals(Access.getUserId()));
        }
    }
}
