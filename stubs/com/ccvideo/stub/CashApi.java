// Stand-in for the app's backend server: the cash-out side. A certified user binds a bank card;
// a cash-out is refused because no payment service is connected here, so money never leaves and
// the record lists (cash-outs, points) hold only what a test puts in them.
package com.ccvideo.stub;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CashApi {
    static final int NOT_CERTIFIED = 19401;
    static final int PAYMENT_UNAVAILABLE = 19402;
    static final int INVALID_CARD = 19403;

    private CashApi() {
    }

    /** Binds the card (cardNumber, bankName) to the certified user. */
    static Reply cardBind(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        if (user.certifiedName == null) return Reply.gatewayError(NOT_CERTIFIED, "not certified");
        String number = request.param("cardNumber", "");
        if (!number.matches("\\d{12,19}")) return Reply.gatewayError(INVALID_CARD, "invalid card number");
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardNumber", number);
        card.put("bankName", request.param("bankName", ""));
        user.bankCard = card;
        return Reply.gateway(card);
    }

    /** A cash-out of amount (hundredths): refused, as a payment service that is not connected. */
    static Reply submit(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        return Reply.gatewayError(PAYMENT_UNAVAILABLE, "Payment service not connected");
    }

    /** A page (start, count) of the user's cash-outs, with the sum of them all. */
    static Reply recordList(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.gatewayError(UserApi.NOT_LOGGED_IN, "not logged in");
        long total = 0;
        for (Map<String, Object> record : user.cashRecords) total += (Long) record.get("amount");
        return Reply.gateway(page(request, user.cashRecords, total));
    }

    /** A page of the user's points records, with the points held (legacy envelope). */
    static Reply barleyRecord(StubRequest request) {
        StubState.User user = request.state.user(request.sessionUser());
        if (user == null) return Reply.legacyError("E_SESSION", "not logged in");
        return Reply.legacy(page(request, user.barleyRecords, user.barley));
    }

    private static Map<String, Object> page(StubRequest request, List<Map<String, Object>> records, long total) {
        int start = Math.min(Integer.parseInt(request.param("start", "0")), records.size());
        int end = Math.min(records.size(), start + Integer.parseInt(request.param("count", "20")));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", records.subList(start, end));
        page.put("next", end);
        page.put("total", total);
        return page;
    }
}
