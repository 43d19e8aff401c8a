// Stand-in for the app's backend server: recharge. The options on sale per platform (coins, price
// in hundredths, lottery draws given) are the operators' table below; an order for one of them is
// answered unpaid, as billing is not rebuilt here, so no coins come in this way.
package com.ccvideo.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class RechargeApi {
    /** platform, ecoin, rmb (hundredths), lotteryTime: 1 is Alipay (yuan), 2 a dollar store. */
    private static final Object[][] OPTIONS = {{1, 60L, 600, 0}, {1, 300L, 3000, 1}, {2, 60L, 99, 0}};

    private RechargeApi() {
    }

    static void register() {
        StubServer.route("/v2/pay/recharge/option/list", RechargeApi::options);
        StubServer.route("/v2/pay/recharge/ali/app/order/v2", RechargeApi::aliOrder);
    }

    private static List<Map<String, Object>> onSale(String platform) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (Object[] o : OPTIONS) {
            if (String.valueOf(o[0]).equals(platform)) {
                options.add(Map.of("platform", o[0], "ecoin", o[1], "rmb", o[2], "lotteryTime", o[3]));
            }
        }
        return options;
    }

    /** sessionid, platform: {options: the platform's options}. */
    static Reply options(StubRequest request) {
        if (request.sessionUser() == null) return Reply.legacyError("E_SESSION", "not logged in");
        return Reply.legacy(Map.of("options", onSale(request.param("platform", ""))));
    }

    /** sessionid, platform, name, amount (hundredths): an option on sale is answered unpaid. */
    static Reply aliOrder(StubRequest request) {
        if (request.sessionUser() == null) return Reply.legacyError("E_SESSION", "not logged in");
        String amount = request.param("amount", "");
        if (onSale(request.param("platform", "")).stream().noneMatch(o -> String.valueOf(o.get("rmb")).equals(amount))) {
            return Reply.legacyError("E_PAY_OPTION", "no such recharge option");
        }
        return Reply.legacyError("E_PAY_UNPAID", "Not paid: no payment service is connected");
    }
}
