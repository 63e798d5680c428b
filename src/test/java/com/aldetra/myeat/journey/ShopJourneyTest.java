/*
 * Drives the app end to end under Robolectric, the way a user shops. Each test signs in through
 * start, builds MainActivity into the field main, and reaches screens only by clicking views.
 * Robolectric records activity starts instead of performing them, so next reads the intent the
 * current screen just started and builds that screen from it. back plays the system's return: it
 * waits for the closing screen to finish, destroys it, restarts the one below and passes on any
 * result. Tabs are separate activities that main hosts under their index as a string, and
 * Backend.start runs before every test.
 */
package com.aldetra.myeat.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldetra.backend.Backend;
import com.aldetra.myeat.EatApp;
import com.aldetra.myeat.R;
import com.aldetra.myeat.Shopper;
import com.aldetra.myeat.Waits;
import com.aldetra.myeat.widget.address.AddOrEditAddressActivity;
import com.aldetra.myeat.frame.config.Config;
import com.aldetra.myeat.widget.address.AddressManagementActivity;
import com.aldetra.myeat.widget.collection.CollectionActivity;
import com.aldetra.myeat.widget.coupon.CouponActivity;
import com.aldetra.myeat.widget.evaluate.EvaluateActivity;
import com.aldetra.myeat.widget.information.AlbumActivity;
import com.aldetra.myeat.widget.information.UpLoadService;
import com.aldetra.myeat.widget.login.LoginActivity;
import com.aldetra.myeat.widget.main.MainActivity;
import com.aldetra.myeat.widget.order.ConfirmOrderActivity;
import com.aldetra.myeat.widget.order.OrderInfoActivity;
import com.aldetra.myeat.widget.order.OrderListActivity;
import com.aldetra.myeat.widget.order.PeisongMethodActivity;
import com.aldetra.myeat.widget.product.ProductActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXPayApi;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shopping, from the app's start the way a user goes. */
@RunWith(RobolectricTestRunner.class)
public class ShopJourneyTest {

    /**
     * The main screen's controller. It is set by start, or directly in the expired-session test,
     * and is read by tab, flashSale and myOrders and by the tests that hand it a new intent.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test. The journeys rely on the data it serves, such as the demo user's
        // orders, which are looked up by their numbers.
        Backend.start();
    }

    /** Signs in and starts the app. */
    private void start(String user, String password) {
        // Signing in comes first, so MainActivity is built with the session already in place;
        // setup takes the new screen through create, start and resume.
        Shopper.signIn(user, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Clicks the bottom bar's tab and returns the tab's activity. */
    private Activity tab(int index) {
        ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
        // Looks up the tab's activity by its index as a string, which is the id the main screen's
        // LocalActivityManager is asked for; the tests also ask for "3" and "0" directly this way.
        return main.get().getLocalActivityManager().getActivity(String.valueOf(index));
    }

    /** Starts the screen the app asked for last, as the system does. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each start can be followed only
        // once. The assertion fails early if the app went to another screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new screen the same extras the app put in
        // it.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** As {@link #next}, and the screen it starts from stops. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        ActivityController<T> next = next(from.get(), type);
        // The caller is paused and stopped only after the new screen is set up, which matches the
        // system order in which the new screen resumes before the old one stops.
        from.pause().stop();
        return next;
    }

    /** The finished screen goes away and the one below comes back, with the result it was given. */
    private static void back(ActivityController<?> done, ActivityController<?> below) {
        // The screen may finish only after an asynchronous reply, so this waits for finish to have
        // been called before tearing it down.
        Waits.until(done.get()::isFinishing);
        done.pause().stop().destroy();
        // below is restarted before the result is delivered and resumed after it, the same order
        // in which Android delivers onActivityResult before onResume.
        below.restart();
        // Only a screen that set a result hands one back; otherwise below simply resumes. The
        // request intent passed on is the finished screen's own starting intent.
        if (shadowOf(done.get()).getResultIntent() != null) {
            shadowOf(below.get()).receiveResult(done.get().getIntent(), shadowOf(done.get()).getResultCode(),
                    shadowOf(done.get()).getResultIntent());
        }
        below.resume();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list's row once the list shows one. */
    private static View row(Activity activity, int list, int position) {
        AdapterView<?> view = (AdapterView<?>) activity.findViewById(list);
        // Reads a row only once the adapter exists and holds more than position rows, so position
        // 0 needs at least one row.
        Waits.until(() -> view.getAdapter() != null && view.getAdapter().getCount() > position);
        // getView with a null convertView builds a fresh, detached row from the adapter, so clicks
        // on its children reach whatever listeners the adapter attached to them.
        return view.getAdapter().getView(position, null, view);
    }

    /** Picks the named item of the dialog the row opens. */
    private static void pick(Activity activity, int row, String name) {
        activity.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item is clicked at the label's position in the dialog's item array, so the label
        // must match an item exactly.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(name));
    }

    /** Opens the product page and chooses the first value of its spec. */
    private static ActivityController<ProductActivity> product(Activity from) {
        ActivityController<ProductActivity> product = next(from, ProductActivity.class);
        // The spec list's first row holds a grid of values; clicking grid cell 0 picks the first
        // value before the caller adds to cart or buys.
        View spe = row(product.get(), R.id.product_info_spe_list, 0);
        ((GridView) spe.findViewById(R.id.spe_grid)).performItemClick(null, 0, 0);
        return product;
    }

    @Test
    public void buyFromHomeForDeliveryToANewAddressAndPayLater() {
        // Goes from the home list to a product, into the cart, through delivery and a newly added
        // address, submits the order, fails to pay, and then finds the order unpaid in my orders.
        start("j_shop_buyer", "secret");
        Activity home = tab(0);
        View category = row(home, R.id.home_list, 0);
        assertEquals("营养早餐套餐", text(category, R.id.left_goods_name));
        category.findViewById(R.id.left_goods).performClick();
        ActivityController<ProductActivity> product = product(home);
        product.get().findViewById(R.id.product_info_add_to_cart).performClick();
        // Adding to cart opens a confirmation dialog, and its sure button is pressed once the
        // dialog exists.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        // The product page asked for the main screen. Handing that intent to the main screen
        // through newIntent is how it switches to the cart, which is then read back as activity
        // "3".
        main.newIntent(shadowOf(product.get()).getNextStartedActivity());
        Activity cart = main.get().getLocalActivityManager().getActivity("3");
        assertEquals("营养早餐套餐", text(row(cart, R.id.shopping_cart_list, 0), R.id.shopping_cart_list_items_title));
        cart.findViewById(R.id.shopping_cart_settlement).performClick();
        ActivityController<ConfirmOrderActivity> confirm = next(cart, ConfirmOrderActivity.class);
        // The confirm page fills its total only after it loads, so the test waits for the exact
        // total text.
        Waits.until(() -> text(confirm.get(), R.id.confirm_order_total_price).equals("总价:35.00"));

        confirm.get().findViewById(R.id.confirm_order_address_btn).performClick();
        ActivityController<PeisongMethodActivity> delivery = next(confirm, PeisongMethodActivity.class);
        delivery.get().findViewById(R.id.btn_to_addrmanager).performClick();
        ActivityController<AddressManagementActivity> addresses = next(delivery, AddressManagementActivity.class);
        addresses.get().findViewById(R.id.address_new_add).performClick();
        ActivityController<AddOrEditAddressActivity> add = next(addresses, AddOrEditAddressActivity.class);
        Activity form = add.get();
        ((EditText) form.findViewById(R.id.add_address_consignee)).setText("李四");
        pick(form, R.id.add_address_province, "浙江");
        pick(form, R.id.add_address_city, "杭州");
        pick(form, R.id.add_address_area, "西湖区");
        ((EditText) form.findViewById(R.id.add_address_detailed)).setText("文三路8号");
        ((EditText) form.findViewById(R.id.add_address_phone)).setText("13700001234");
        form.findViewById(R.id.add_address_save).performClick();
        // Saving finishes the form, and back brings the address list back to the front.
        back(add, addresses);
        // Waits until an address is listed before clicking row 0 to choose it.
        row(addresses.get(), R.id.address_list, 0);
        ((ListView) addresses.get().findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        // Choosing an address finishes the list with a result, which back hands to the delivery
        // page; the consignee text then shows it arrived.
        back(addresses, delivery);
        assertEquals("收货人:李四", text(delivery.get(), R.id.receive_name));
        delivery.get().findViewById(R.id.btn_submit).performClick();
        // Submitting delivery finishes that page with its result, and the confirm page shows the
        // consignee and the address joined without separators.
        back(delivery, confirm);
        assertEquals("收货人:李四", text(confirm.get(), R.id.confirm_order_consignee));
        assertEquals("地址:浙江杭州西湖区文三路8号", text(confirm.get(), R.id.confirm_order_address));

        confirm.get().findViewById(R.id.confirm_order_submit).performClick();
        // The order page is followed only after the success toast, by which time it has been
        // started.
        Waits.until(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        ActivityController<OrderInfoActivity> order = next(confirm, OrderInfoActivity.class);
        row(order.get(), R.id.order_info_list, 0);
        assertEquals("收货人:李四", text(order.get(), R.id.order_info_consignee));
        order.get().findViewById(R.id.order_info_pay).performClick();
        // No PayTask.succeedNext comes before this tap, unlike in aPaymentThatSucceedsIsShownPaid,
        // and the tap ends in the failure toast. The pay button stays visible.
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.order_info_pay).getVisibility());
        order.get().findViewById(R.id.top_bar_left).performClick();
        // The order page's back button finishes both the order page and the confirm page below it.
        assertTrue(order.get().isFinishing() && confirm.get().isFinishing());

        // Position 2 of the personal centre's first list opens my orders, the same step myOrders
        // takes.
        Activity centre = tab(4);
        ((ListView) centre.findViewById(R.id.personal_center_list1)).performItemClick(null, 2, 0);
        ActivityController<OrderListActivity> orders = next(centre, OrderListActivity.class);
        // Row 0 is expected to be the order just placed, and its state text holds the unpaid
        // label.
        assertTrue(text(row(orders.get(), R.id.order_list, 0), R.id.order_list_items_state).contains("未付款"));
    }

    /** Opens the product of the home page's flash sale at this position. */
    private ActivityController<ProductActivity> flashSale(int position) {
        FragmentActivity home = (FragmentActivity) tab(0);
        // The flash sale is a fragment inside the home activity, found by its container id, and
        // the list lives in its view.
        View sale = home.getSupportFragmentManager().findFragmentById(R.id.home_xianshi).getView();
        AdapterView<?> list = (AdapterView<?>) sale.findViewById(R.id.home_hot_list);
        Waits.until(() -> list.getAdapter() != null);
        // performItemClick with a null view still runs the list's item listener for this position.
        list.performItemClick(null, position, 0);
        // product then follows the intent the click started from home and picks the first spec
        // value.
        return product(home);
    }

    /** Opens my orders from the Personal centre, on the tab given by its button (0 for all). */
    private ActivityController<OrderListActivity> myOrders(int tabButton) {
        Activity centre = tab(4);
        ((ListView) centre.findViewById(R.id.personal_center_list1)).performItemClick(null, 2, 0);
        ActivityController<OrderListActivity> orders = next(centre, OrderListActivity.class);
        // Waits for at least one order before switching tabs, so it needs the user to have an
        // order.
        row(orders.get(), R.id.order_list, 0);
        // 0 means staying on the all-orders view the screen opens with.
        if (tabButton != 0) {
            orders.get().findViewById(tabButton).performClick();
        }
        return orders;
    }

    /** The position of the order with this number in the list, or -1. */
    private static int find(Activity orders, String orderSn) {
        ListView list = (ListView) orders.findViewById(R.id.order_list);
        // Builds each row from the adapter and matches the end of its number text, because that
        // text carries a label before the number. It returns the first match, or -1 when the order
        // is not on the current tab.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.order_list_items_num).endsWith(orderSn)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the order's detail from my orders, once it has loaded. */
    private static ActivityController<OrderInfoActivity> open(ActivityController<OrderListActivity> orders, String orderSn) {
        ((ListView) orders.get().findViewById(R.id.order_list)).performItemClick(null, find(orders.get(), orderSn), 0);
        // Follows the detail screen the item click started, with the list paused and stopped below
        // it.
        ActivityController<OrderInfoActivity> order = next(orders, OrderInfoActivity.class);
        // Waits for the goods list, so the detail has loaded before the caller acts on it.
        row(order.get(), R.id.order_info_list, 0);
        return order;
    }

    @Test
    public void buyNowFromTheFlashSaleGoesStraightToTheCart() {
        start("j_shop_buy_now", "secret");
        ActivityController<ProductActivity> product = flashSale(0);
        product.get().findViewById(R.id.product_info_buy_now).performClick();
        // Buy now starts the main screen asynchronously. peekNextStartedActivity waits without
        // consuming the intent, which the next line still needs.
        Waits.until(() -> shadowOf(product.get()).peekNextStartedActivity() != null);
        main.newIntent(shadowOf(product.get()).getNextStartedActivity());
        Activity cart = main.get().getLocalActivityManager().getActivity("3");
        assertEquals("营养早餐套餐", text(row(cart, R.id.shopping_cart_list, 0), R.id.shopping_cart_list_items_title));
        // The cart total for the single flash-sale item.
        assertEquals(":25.00", text(cart, R.id.shopping_cart_total));
        // The cart's right-hand top bar text is shown here, for a signed-in user; the
        // expired-session test expects it hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.top_bar_right_txt).getVisibility());
    }

    @Test
    public void withAnExpiredSessionTheCartAsksToLogInAndOffersNoEditing() {
        ((EatApp) RuntimeEnvironment.getApplication()).SessionId = "expired";
        // Nobody signs in; the application's session id was set directly just before the main
        // screen is built.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Activity cart = tab(3);
        // Opening the cart with that session starts the login screen, and the test waits for the
        // start to be recorded.
        Waits.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // The editing control in the top bar stays hidden.
        assertEquals(View.GONE, cart.findViewById(R.id.top_bar_right_txt).getVisibility());
    }

    @Test
    public void aPaymentThatSucceedsIsShownPaid() {
        start("j_shop_payer", "secret");
        // Places an order for this user through Shopper before any screen opens. The two payment
        // tests differ only in the last argument: 1 here and 4 in the WeChat test.
        Shopper.order("5", "51", "1", "1");
        // Opens my orders on the btn_to_fukuan tab.
        ActivityController<OrderListActivity> orders = myOrders(R.id.btn_to_fukuan);
        // substring(5) drops the label before the number, leaving the order number that find and
        // open match by suffix.
        String orderSn = text(row(orders.get(), R.id.order_list, 0), R.id.order_list_items_num).substring(5);
        ActivityController<OrderInfoActivity> order = open(orders, orderSn);
        // PayTask.succeedNext comes before the tap, and afterwards the pay button disappears.
        PayTask.succeedNext();
        order.get().findViewById(R.id.order_info_pay).performClick();
        Waits.until(() -> order.get().findViewById(R.id.order_info_pay).getVisibility() == View.GONE);
        order.get().findViewById(R.id.top_bar_left).performClick();
        back(order, orders);
        // Back on the btn_to_fukuan tab, the order drops out once the list reloads, so find
        // returns -1.
        Waits.until(() -> find(orders.get(), orderSn) < 0);
        // On the all tab the order is found again and its state text holds the paid label.
        orders.get().findViewById(R.id.btn_all).performClick();
        assertTrue(text(row(orders.get(), R.id.order_list, find(orders.get(), orderSn)), R.id.order_list_items_state)
                .contains("已付款"));
    }

    @Test
    public void anOrderPaidByWeChatIsPaidOnlyOnceThePaymentSucceeds() {
        start("j_shop_wechat", "secret");
        Shopper.order("5", "51", "1", "4");
        ActivityController<OrderListActivity> orders = myOrders(R.id.btn_to_fukuan);
        String orderSn = text(row(orders.get(), R.id.order_list, 0), R.id.order_list_items_num).substring(5);
        ActivityController<OrderInfoActivity> order = open(orders, orderSn);
        order.get().findViewById(R.id.order_info_pay).performClick();
        // The first tap, without WXPayApi.succeedNext, ends in the failure toast.
        Waits.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // reload brings the page back and waits for its goods, so the button shows the state as
        // reloaded rather than as the tap left it.
        reload(order);
        assertEquals(View.VISIBLE, order.get().findViewById(R.id.order_info_pay).getVisibility());
        // Only after WXPayApi.succeedNext does a tap end in the success toast and hide the button
        // on reload.
        WXPayApi.succeedNext();
        order.get().findViewById(R.id.order_info_pay).performClick();
        Waits.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        reload(order);
        assertEquals(View.GONE, order.get().findViewById(R.id.order_info_pay).getVisibility());
    }

    /** The order page goes to the background, as when the payment app opens, and comes back once its goods have reloaded. */
    private static void reload(ActivityController<OrderInfoActivity> order) {
        ListView goods = (ListView) order.get().findViewById(R.id.order_info_list);
        // The adapter shown now is kept by identity. A different adapter object later is the sign
        // that the goods loaded again after the page came back.
        Object shown = goods.getAdapter();
        // Pause, stop, restart and resume is the round trip of a screen that another app covers
        // and then uncovers.
        order.pause().stop().restart().resume();
        Waits.until(() -> goods.getAdapter() != shown);
    }

    @Test
    public void aShippedOrderIsConfirmedReceived() {
        start("demo", "123456");
        // The demo user's data includes this order on the btn_to_shouhuo tab.
        ActivityController<OrderListActivity> orders = myOrders(R.id.btn_to_shouhuo);
        ActivityController<OrderInfoActivity> order = open(orders, "202611010001");
        // The detail's pay button carries the confirm-goods label for this order, so the same
        // button does the confirming.
        assertEquals(order.get().getString(R.string.confirm_goods), text(order.get(), R.id.order_info_pay));
        order.get().findViewById(R.id.order_info_pay).performClick();
        // Confirming finishes the detail page, and the toast is checked after that.
        Waits.until(order.get()::isFinishing);
        assertEquals("您已经确认收货!!!", ShadowToast.getTextOfLatestToast());
        back(order, orders);
        orders.get().findViewById(R.id.btn_to_pingjia).performClick();
        // After confirming, the order is listed on the btn_to_pingjia tab.
        Waits.until(() -> find(orders.get(), "202611010001") >= 0);
    }

    @Test
    public void anUnconfirmedOrderIsCancelledFromItsDetail() {
        start("demo", "123456");
        ActivityController<OrderListActivity> orders = myOrders(0);
        ActivityController<OrderInfoActivity> order = open(orders, "202611030003");
        // Cancel is the top bar's right text, and it asks for confirmation in a dialog.
        order.get().findViewById(R.id.top_bar_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(order.get()::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        back(order, orders);
        // The order stays on the all tab with the cancelled state. Its position is looked up again
        // on each poll because the list reloads.
        Waits.until(() -> text(row(orders.get(), R.id.order_list, find(orders.get(), "202611030003")),
                R.id.order_list_items_state).contains("已取消"));
    }

    @Test
    public void aReceivedOrdersGoodsAreReviewedWithAPhoto() throws Exception {
        start("demo", "123456");
        ActivityController<OrderListActivity> orders = myOrders(R.id.btn_to_pingjia);
        ActivityController<OrderInfoActivity> order = open(orders, "202611020002");
        // Row 1 is the order's second item, the apples, and its evaluation button opens the review
        // form.
        View apples = row(order.get(), R.id.order_info_list, 1);
        assertEquals("红富士苹果", text(apples, R.id.order_info_items_title));
        apples.findViewById(R.id.order_info_items_evaluation).performClick();
        ActivityController<EvaluateActivity> review = next(order, EvaluateActivity.class);
        Activity form = review.get();
        // Submitting with no text only raises the empty-content toast and leaves the form open.
        form.findViewById(R.id.evaluation_submit).performClick();
        assertEquals("评论内容不能为空!!!", ShadowToast.getTextOfLatestToast());

        // Copies a PNG resource that sits next to Backend into a temporary file, so the album can
        // return the path of a real image.
        File photo = File.createTempFile("photo", ".png");
        try (InputStream png = Backend.class.getResourceAsStream("/placeholder.png")) {
            Files.write(photo.toPath(), png.readAllBytes());
        }
        // The picture slot opens a popup, and its album entry starts AlbumActivity for a result.
        form.findViewById(R.id.evaluation_pic1).performClick();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.select_image_photo_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        // The test answers that request itself, with result code 2 and the file path under
        // "photo", instead of running the album screen.
        shadowOf(form).receiveResult(album.intent, 2, new Intent().putExtra("photo", photo.getPath()));
        ((EditText) form.findViewById(R.id.evaluation_input)).setText("苹果很脆");
        form.findViewById(R.id.evaluation_submit).performClick();
        Waits.until(form::isFinishing);
        assertEquals("评论成功!!!", ShadowToast.getTextOfLatestToast());
        // Submitting starts UpLoadService, which Robolectric only records. The test builds the
        // service from that intent and runs one command.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        back(review, order);
        // Back on the detail, the reviewed item's evaluation button becomes hidden.
        Waits.until(() -> row(order.get(), R.id.order_info_list, 1).findViewById(R.id.order_info_items_evaluation)
                .getVisibility() == View.GONE);

        // Fetches the product's evaluation data through Shopper until it mentions picture_file, so
        // the upload has landed before the product page opens.
        Waits.until(() -> Shopper.get(Config.getProductEvaluationUrl("4", "1")).toString().contains("picture_file"));
        // Flash sale position 1 opens the reviewed product. Its first comment carries the text and
        // a grid of one picture.
        ActivityController<ProductActivity> product = flashSale(1);
        View comment = row(product.get(), R.id.product_evaluation_list, 0);
        assertEquals("苹果很脆", text(comment, R.id.product_evaluation_items_content));
        assertEquals(1, ((GridView) comment.findViewById(R.id.product_evaluation_items_grid)).getAdapter().getCount());
    }

    @Test
    public void aProductIsCollectedSeenInMyFavouritesOpenedAndDropped() {
        start("j_shop_collector", "secret");
        ActivityController<ProductActivity> product = flashSale(2);
        // Collecting from a flash sale product raises the success toast.
        product.get().findViewById(R.id.product_image_collect).performClick();
        Waits.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity centre = tab(4);
        ((ListView) centre.findViewById(R.id.personal_center_list1)).performItemClick(null, 1, 0);
        // Position 1 of the centre's first list opens the favourites screen.
        ActivityController<CollectionActivity> favourites = next(centre, CollectionActivity.class);
        View row = row(favourites.get(), R.id.collection_list, 0);
        assertEquals("土鸡蛋", text(row, R.id.collection_list_items_title));
        ((ListView) favourites.get().findViewById(R.id.collection_list)).performItemClick(null, 0, 0);
        ActivityController<ProductActivity> again = next(favourites, ProductActivity.class);
        Waits.until(() -> "土鸡蛋".equals(text(again.get(), R.id.product_image_title)));
        again.get().findViewById(R.id.product_image_collect).performClick();
        // Collecting again, from the page opened out of favourites, raises the already-collected
        // toast at once.
        assertEquals("你已经收藏该商品", ShadowToast.getTextOfLatestToast());
        again.get().findViewById(R.id.top_bar_left).performClick();
        back(again, favourites);
        // The row's icon removes the favourite, and the list then empties.
        row(favourites.get(), R.id.collection_list, 0).findViewById(R.id.collection_list_items_icon).performClick();
        ListView list = (ListView) favourites.get().findViewById(R.id.collection_list);
        Waits.until(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void myCouponsShowUnusedAndUsedOnTwoTabs() {
        start("demo", "123456");
        Activity centre = tab(4);
        // Waits until the centre shows the user's name before opening coupons.
        Waits.until(() -> "demo".equals(text(centre, R.id.personal_center_user_name)));
        ((ListView) centre.findViewById(R.id.personal_center_list1)).performItemClick(null, 0, 0);
        ActivityController<CouponActivity> coupons = next(centre, CouponActivity.class);
        ViewPager pager = (ViewPager) coupons.get().findViewById(R.id.coupon_viewpager);
        // Page 0 of the pager lists an amount of 20. The coupon_used button turns the pager to
        // page 1, which lists 10.
        assertTrue(moneys(pager.getChildAt(0)).contains("20"));
        coupons.get().findViewById(R.id.coupon_used).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(moneys(pager.getChildAt(1)).contains("10"));
    }

    /** The amounts a coupon page shows, once loaded. */
    private static List<String> moneys(View page) {
        // Waits only for an adapter, not for rows, then reads each row's money text; an empty list
        // gives an empty result.
        ListView list = (ListView) page.findViewById(R.id.coupon_list);
        Waits.until(() -> list.getAdapter() != null);
        List<String> moneys = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            moneys.add(text(list.getAdapter().getView(i, null, list), R.id.coupon_list_money));
        }
        return moneys;
    }

    @Test
    public void anAddressIsAddedEditedAndDeleted() {
        start("j_shop_addresses", "secret");
        Activity centre = tab(4);
        ((ListView) centre.findViewById(R.id.personal_center_list2)).performItemClick(null, 1, 0);
        // Position 1 of the centre's second list opens address management.
        ActivityController<AddressManagementActivity> addresses = next(centre, AddressManagementActivity.class);
        // Waits for the list's adapter, so its first load is done before the form opens.
        Waits.until(() -> ((ListView) addresses.get().findViewById(R.id.address_list)).getAdapter() != null);
        addresses.get().findViewById(R.id.address_new_add).performClick();
        ActivityController<AddOrEditAddressActivity> add = next(addresses, AddOrEditAddressActivity.class);
        ((EditText) add.get().findViewById(R.id.add_address_consignee)).setText("王五");
        pick(add.get(), R.id.add_address_province, "广东");
        pick(add.get(), R.id.add_address_city, "深圳");
        pick(add.get(), R.id.add_address_area, "南山区");
        ((EditText) add.get().findViewById(R.id.add_address_detailed)).setText("科技园1号");
        ((EditText) add.get().findViewById(R.id.add_address_phone)).setText("13911112222");
        add.get().findViewById(R.id.add_address_save).performClick();
        back(add, addresses);
        // The list shows province, city, area and detail joined without separators.
        assertEquals("广东深圳南山区科技园1号", text(row(addresses.get(), R.id.address_list, 0), R.id.address_list_items_address));

        ((ListView) addresses.get().findViewById(R.id.address_list)).performItemClick(null, 0, 0);
        // Tapping a row opens the same form for editing, filled with the saved detail.
        ActivityController<AddOrEditAddressActivity> edit = next(addresses, AddOrEditAddressActivity.class);
        assertEquals("科技园1号", ((EditText) edit.get().findViewById(R.id.add_address_detailed)).getText().toString());
        // All three pickers are set again, and only the area changes.
        pick(edit.get(), R.id.add_address_province, "广东");
        pick(edit.get(), R.id.add_address_city, "深圳");
        pick(edit.get(), R.id.add_address_area, "福田区");
        edit.get().findViewById(R.id.add_address_save).performClick();
        back(edit, addresses);
        // The list reloads after the edit, so the test waits for the new area to appear.
        Waits.until(() -> text(row(addresses.get(), R.id.address_list, 0), R.id.address_list_items_address)
                .equals("广东深圳福田区科技园1号"));

        ListView list = (ListView) addresses.get().findViewById(R.id.address_list);
        // Calls the long-click listener directly with a null view; it asks for confirmation in a
        // dialog before deleting.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        Waits.until(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProductPagesMenuSharesAndGoesHome() {
        start("j_shop_menu", "secret");
        // Collects the product for this user through the URL from Config before any screen opens,
        // so favourites holds it.
        Shopper.get(Config.getAddCollectUrl("4", Shopper.session()));
        Activity centre = tab(4);
        ((ListView) centre.findViewById(R.id.personal_center_list1)).performItemClick(null, 1, 0);
        ActivityController<CollectionActivity> favourites = next(centre, CollectionActivity.class);
        row(favourites.get(), R.id.collection_list, 0);
        ((ListView) favourites.get().findViewById(R.id.collection_list)).performItemClick(null, 0, 0);
        Activity product = next(favourites, ProductActivity.class).get();
        Waits.until(() -> "红富士苹果".equals(text(product, R.id.product_image_title)));

        // Menu item 1 shows the share popup.
        menu(product).performItemClick(null, 1, 1);
        assertTrue(popup().findViewById(R.id.shares_popup_window).isShown());
        // Menu item 0 finishes the product page and asks for the main screen. Handing that intent
        // over with newIntent selects the home tab and shows its activity.
        menu(product).performItemClick(null, 0, 0);
        assertTrue(product.isFinishing());
        main.newIntent(shadowOf(product).getNextStartedActivity());
        assertTrue(((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(0).isSelected());
        assertTrue(main.get().getLocalActivityManager().getActivity("0").getWindow().getDecorView().isShown());
    }

    /**
     * The content of the latest popup window the application recorded; the product menu and the
     * share panel are both read this way.
     */
    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the product page's menu (top right). */
    private static ListView menu(Activity product) {
        // The top bar's right button opens the menu as a popup, and its list is returned.
        product.findViewById(R.id.top_bar_right).performClick();
        return (ListView) popup().findViewById(R.id.product_popup_window_list);
    }
}
