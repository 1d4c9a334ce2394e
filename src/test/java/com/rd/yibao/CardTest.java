/*
 * Drives the bank-card screens against FundBackend, using step helpers taken from
 * TradePasswordTest. One test reads the card already bound to the first account. Another follows
 * the add row of an account without a card into the trade-password prompt and its forgot link. The
 * third binds a card end to end: it sets the trade password through the API, tries a wrong and
 * then the right password at the prompt, picks a bank from the supported list, and has the SMS
 * code checked against the card number it was sent for.
 */
package com.rd.yibao;

import static com.rd.yibao.TradePasswordTest.call;
import static com.rd.yibao.TradePasswordTest.click;
import static com.rd.yibao.TradePasswordTest.grid;
import static com.rd.yibao.TradePasswordTest.handBack;
import static com.rd.yibao.TradePasswordTest.next;
import static com.rd.yibao.TradePasswordTest.started;
import static com.rd.yibao.TradePasswordTest.text;
import static com.rd.yibao.TradePasswordTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rd.yibao.activity.R;
import com.rd.yibao.card.AddCardActivity;
import com.rd.yibao.card.MyCardActivity;
import com.rd.yibao.card.SupportedCardActivity;
import com.rd.yibao.common.UserConfig;
import com.rd.yibao.password.trade.ResetTradePasswordActivity;
import com.rd.yibao.server.Api;
import com.rd.yibao.server.params.SetTradePasswordParam;
import com.rd.yibao.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * My bank cards, binding a card behind the trade-password prompt, and the prompt's forgot link.
 */
public class CardTest extends AppTestBase {

    /**
     * Waits for either outcome of the first load, the add row for no card or at least one listed
     * card, so callers must check which one they got.
     */
    static MyCardActivity myCards() throws Exception {
        MyCardActivity cards = Robolectric.buildActivity(MyCardActivity.class).setup().get();
        waitFor(() -> cards.findViewById(R.id.rl_add_card).isShown()
                || ((ListView) cards.findViewById(R.id.my_card_list)).getAdapter().getCount() > 0);
        return cards;
    }

    @Test
    public void myCardsShowTheBoundCard() throws Exception {
        signIn("13800000001", "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_tab_mine);
        click(main, R.id.rl_bank);
        MyCardActivity cards = next(main, MyCardActivity.class);
        // This account has exactly one bound card. The row is built straight from the adapter and
        // is never attached to a window.
        waitFor(() -> list(cards).getAdapter().getCount() == 1);
        ListView list = cards.findViewById(R.id.my_card_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("工商银行", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
        // The number is shown masked, with only its last four digits visible.
        assertEquals("**** **** **** 1234", ((TextView) row.findViewById(R.id.bank_no)).getText().toString());
        // The same limit value fills both places in the bank_card_limit pattern.
        assertEquals(String.format(text(R.string.bank_card_limit), "5万", "5万"),
                ((TextView) row.findViewById(R.id.bank_limit)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.bank_img)).getDrawable());
        assertEquals(View.GONE, cards.findViewById(R.id.rl_add_card).getVisibility());
    }

    @Test
    public void withoutACardTheAddRowLeadsToThePromptWhoseForgotLinkOpensTheReset() throws Exception {
        signIn("13800000002", "abc12345");
        MyCardActivity cards = myCards();
        assertEquals(0, list(cards).getAdapter().getCount());
        click(cards, R.id.rl_add_card);
        assertTrue(cards.findViewById(R.id.rl_input_psw).isShown());
        click(cards, R.id.forget_pwd);
        next(cards, ResetTradePasswordActivity.class);
    }

    static ListView list(MyCardActivity cards) {
        return cards.findViewById(R.id.my_card_list);
    }

    @Test
    public void cardIsBoundAfterTheTradePasswordAndTheSmsCode() throws Exception {
        signIn("13800000002", "abc12345");
        SetTradePasswordParam set = new SetTradePasswordParam(RuntimeEnvironment.getApplication());
        // The trade password is set directly through the user service, so the prompt has a
        // password to check against.
        set.setTradePassword(StringUtils.encrypt("112233"));
        assertTrue(call(listener -> Api.getInstance().getUserService().setTradePassword(set, listener)).isSuccess());
        MyCardActivity cards = myCards();
        click(cards, R.id.rl_add_card);
        // A wrong password keeps the prompt up and shows an error message under it instead of
        // opening the add screen.
        grid(cards, R.id.input_gird_transaction_pwd, "000000");
        TextView message = cards.findViewById(R.id.input_pwd_msg);
        waitFor(message::isShown);
        assertEquals("交易密码错误，请重新输入", message.getText().toString());
        grid(cards, R.id.input_gird_transaction_pwd, "112233");
        AddCardActivity add = next(cards, AddCardActivity.class);
        // The request for the add screen is kept now, before the bank picker opens, so that the
        // add screen can be handed back to the card list at the end.
        IntentForResult addRequest = started;
        assertEquals(View.GONE, cards.findViewById(R.id.rl_input_psw).getVisibility());

        type(add, R.id.realname_value, "王小二");
        type(add, R.id.id_num_value, "110101199001011234");
        type(add, R.id.id_bankno_value, "6217000010001234567");
        type(add, R.id.id_bank_phone_value, "13900000002");
        // The bank picked last enables 获取验证码.
        click(add, R.id.rl_bank);
        SupportedCardActivity banks = next(add, SupportedCardActivity.class);
        IntentForResult bankRequest = started;
        ListView bankList = banks.findViewById(R.id.support_bank_list);
        // The supported list loads asynchronously; once all six banks are in, position 1 is
        // picked.
        waitFor(() -> bankList.getAdapter().getCount() == 6);
        bankList.performItemClick(null, 1, 1);
        handBack(add, bankRequest, banks);
        assertEquals("建设银行", ((EditText) add.findViewById(R.id.id_bank_value)).getText().toString());
        assertTrue(add.findViewById(R.id.add_card_get_code).isEnabled());
        type(add, R.id.id_code_value, "123456");
        ((CheckBox) add.findViewById(R.id.checkbox_add_card)).setChecked(true);
        // Confirming before any code was requested fails right away with code_msg_error, with no
        // wait.
        click(add, R.id.confirm_add_card);
        assertEquals(text(R.string.code_msg_error), ShadowToast.getTextOfLatestToast());

        click(add, R.id.add_card_get_code);
        // Polls the get-code button's label until it switches to its timed text, which shows the
        // code request went out.
        waitFor(() -> ((TextView) add.findViewById(R.id.add_card_get_code)).getText().toString().contains("秒"));
        // Changing one digit of the card number after the code went out makes confirm refuse with
        // bind_card_changed.
        type(add, R.id.id_bankno_value, "6217000010001234568");
        click(add, R.id.confirm_add_card);
        assertEquals(text(R.string.bind_card_changed), ShadowToast.getTextOfLatestToast());
        type(add, R.id.id_bankno_value, "6217000010001234567");
        // The code is fetched for the bank phone, not the login number, under BIND_CARD.
        type(add, R.id.id_code_value, backend.smsCode("13900000002", "BIND_CARD"));
        click(add, R.id.confirm_add_card);
        handBack(cards, addRequest, add);
        assertEquals(text(R.string.bind_card_success), ShadowToast.getTextOfLatestToast());
        assertEquals("6217000010001234567", UserConfig.getInstance().getCardInfo().getBankCardNo());
        waitFor(() -> list(cards).getAdapter().getCount() == 1);
        View row = list(cards).getAdapter().getView(0, null, list(cards));
        // After binding, the list reloads and masks the 19-digit number, leaving only the last
        // four digits visible.
        assertEquals("**** **** **** ***4567", ((TextView) row.findViewById(R.id.bank_no)).getText().toString());
        assertEquals(View.GONE, cards.findViewById(R.id.rl_add_card).getVisibility());
    }
}
