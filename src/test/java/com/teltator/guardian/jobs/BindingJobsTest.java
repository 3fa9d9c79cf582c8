package com.teltator.guardian.jobs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvito.flashcorrect.basemodule.dto.StudentDTO;
import com.google.gson.JsonObject;
import com.otaliastudios.cameraview.CameraView;
import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.activity.BindingChildAccountActivity;
import com.teltator.guardian.activity.BindingChildInfoActivity;
import com.teltator.guardian.activity.BindingChildRelationshipActivity;
import com.teltator.guardian.activity.BindingMethodChooseActivity;
import com.teltator.guardian.activity.CameraBarcodeActivity;
import com.teltator.guardian.activity.ChangeChildNickActivity;
import com.teltator.guardian.activity.ChildJoinCLassActivity;
import com.teltator.guardian.activity.ChooseChildActivity;
import com.teltator.guardian.activity.FamilyManagerActivity;
import com.teltator.guardian.activity.MainActivity;
import com.teltator.guardian.activity.RegisterChildInfoActivity;
import com.teltator.guardian.activity.RegisterChildSubmitActivity;
import com.teltator.guardian.activity.StudentBarcodeActivity;
import com.teltator.guardian.host.AppScenario;
import com.teltator.guardian.host.StubClient;
import com.teltator.guardian.util.BarcodeUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Binding a child by account or QR code, registering a child, choosing and renaming a child.
 */
public class BindingJobsTest extends AppScenario {

    /**
     * The cast holds only because a session with no child makes the binding method screen the
     * first one after the splash; any other screen throws ClassCastException here.
     */
    private BindingMethodChooseActivity startWithoutChild(String mobile) {
        saveSession(client().register(mobile), false);
        return (BindingMethodChooseActivity) startApp();
    }

    /**
     * Scans the current guardian's children in order and returns the first whose name matches
     * exactly, or null when none does.
     */
    private StudentDTO child(String name) {
        for (StudentDTO student : Global.currentGuardianDTO.getStudents()) {
            if (student.getName().equals(name)) {
                return student;
            }
        }
        return null;
    }

    @Test
    public void bindsAChildByAccountAndPassword() {
        BindingMethodChooseActivity method = startWithoutChild("13800000701");
        tap(method, R.id.rlMethod2);
        BindingChildAccountActivity account = next(BindingChildAccountActivity.class);
        type(account, R.id.etAccount, "xl1004");
        // A wrong password comes first, so the test checks the error toast and that the same
        // screen takes a retry.
        type(account, R.id.etPassword, "12345");
        tap(account, R.id.btnOk);
        expectToast("账号或密码错误");
        type(account, R.id.etPassword, "123456");
        tap(account, R.id.btnOk);
        BindingChildInfoActivity info = next(BindingChildInfoActivity.class);
        assertEquals("小丽", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        tap(info, R.id.btnOk);
        BindingChildRelationshipActivity relationship = next(BindingChildRelationshipActivity.class);
        // Choosing Other with the relationship field empty refuses to go on and shows the hint
        // toast.
        tap(relationship, R.id.btnOther);
        tap(relationship, R.id.btnOk);
        expectToast(app.getString(R.string.banding_child_guardian_relationship_hint));
        // Typing and then clearing the field, then picking Father, must leave OK enabled.
        type(relationship, R.id.etRelationship, "奶");
        type(relationship, R.id.etRelationship, "");
        tap(relationship, R.id.btnFather);
        assertTrue(relationship.findViewById(R.id.btnOk).isEnabled());
        // The run ends on Other with "奶奶", and that custom text is the relationship the bound
        // child carries.
        tap(relationship, R.id.btnOther);
        type(relationship, R.id.etRelationship, "奶奶");
        tap(relationship, R.id.btnOk);

        expectToast("绑定成功");
        // The current child is set only after the success toast, so the test waits for it before
        // reading its name.
        host.waitFor(() -> Global.currentStudentDTO != null, 5_000);
        assertEquals("小丽", Global.currentStudentDTO.getName());
        assertEquals("奶奶", Global.currentStudentDTO.getRelationship());
        assertTrue(method.isFinishing());
    }

    @Test
    public void bindsByScanningTheChildsQrCard() {
        // One parent shows the child's card; another scans it and is sent on to the child's account.
        Activity main = startAppOnMain("13800000702", "xl1004");
        tap(main, R.id.flPageMine);
        tap(main, R.id.llOptionFamilyManager);
        FamilyManagerActivity family = next(FamilyManagerActivity.class);
        tap(family, R.id.llBarcode);
        StudentBarcodeActivity card = next(StudentBarcodeActivity.class);
        host.settle(500);
        // The QR image the card screen draws is read back and handed to the camera, so the scan
        // decodes exactly what one parent shows another.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.ivBarcode)).getDrawable()).getBitmap();

        CameraView.setPictureSource(host.picture("card.png", qr));
        // The card screen serves as the context that opens the binding method screen, as a second
        // device would.
        BindingMethodChooseActivity.startMe(card);
        BindingMethodChooseActivity method = next(BindingMethodChooseActivity.class);
        tap(method, R.id.rlMethod1);
        next(CameraBarcodeActivity.class);
        host.waitFor(() -> dialog() != null, 5_000);
        assertTrue(((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString().contains("小丽"));
        // The clock is moved 3 s on before the dialog is confirmed.
        host.advance(3_000);
        tap(dialog().findViewById(R.id.tvOK));
        BindingChildAccountActivity account = next(BindingChildAccountActivity.class);
        // Confirming the scan opens the account screen with the scanned child's account already
        // filled in.
        assertEquals("xl1004", ((EditText) account.findViewById(R.id.etAccount)).getText().toString());
        CameraView.setPictureSource(null);
    }


    @Test
    public void theScannerReadsTheNextCodeAfterOneThatLeadsNowhereAndClosesOnHandingOver() {
        BindingMethodChooseActivity method = startWithoutChild("13800000705");
        host.settle(1_500);
        dialog().dismiss(); // the new version on offer
        // This code leads to no child: the scanner shows the invalid QR toast and stays open,
        // still reading frames.
        CameraView.setPictureSource(host.picture("wrong.png", BarcodeUtils.creatBarcode("BIN88888", 240, 240)));
        tap(method, R.id.rlMethod1);
        CameraBarcodeActivity scanner = next(CameraBarcodeActivity.class);
        expectToast("无效的二维码");

        // Swapping the picture while the scanner runs proves it goes on to read the next code and
        // asks about 小丽.
        CameraView.setPictureSource(host.picture("card.png", BarcodeUtils.creatBarcode("BIN1004", 240, 240)));
        host.waitFor(() -> dialog() != null, 5_000);
        assertTrue(((TextView) dialog().findViewById(R.id.tvTitle)).getText().toString().contains("小丽"));
        tap(dialog().findViewById(R.id.tvOK));
        next(BindingChildInfoActivity.class);
        // Handing over to the child info screen closes the scanner.
        assertTrue(scanner.isFinishing());
        CameraView.setPictureSource(null);
    }

    @Test
    public void registersAChildAndJoinsAClassOrSkips() {
        BindingMethodChooseActivity method = startWithoutChild("13800000703");
        tap(method, R.id.rl_register_child_info);
        RegisterChildInfoActivity info = next(RegisterChildInfoActivity.class);
        type(info, R.id.et_child_nick, "小新");
        tap(info, R.id.btnMother);
        tap(info, R.id.btn_next);
        RegisterChildSubmitActivity submit = next(RegisterChildSubmitActivity.class);
        String proposed = ((EditText) submit.findViewById(R.id.et_child_account)).getText().toString();
        // The submit screen proposes an account that starts with "xs".
        assertTrue(proposed, proposed.startsWith("xs"));
        type(submit, R.id.et_child_pwd, "654321");
        tap(submit, R.id.btn_ok);
        ChildJoinCLassActivity join = next(ChildJoinCLassActivity.class);

        // An unknown class code gives the error toast; 100011 then lists 三年级二班 as the first row.
        type(join, R.id.etClassCode, "999999");
        tap(join, R.id.btnSearch);
        expectToast(app.getString(R.string.toast_class_code_error));
        type(join, R.id.etClassCode, "100011");
        tap(join, R.id.btnSearch);
        RecyclerView classes = join.findViewById(R.id.recyclerView);
        assertEquals("三年级二班", ((TextView) classes.getChildAt(0).findViewById(R.id.tvClassName)).getText().toString());
        tap(classes.getChildAt(0).findViewById(R.id.tvJoin));
        // Joining closes the screen; the test waits for that before asking the backend.
        host.waitFor(join::isFinishing, 5_000);

        // The backend record shows the registered name, the proposed account and class id 11.
        JsonObject guardian = client().get("/api/guardian/user", Global.getTokenInfo().getToken()).getAsJsonObject("data");
        JsonObject registered = guardian.getAsJsonArray("students").get(0).getAsJsonObject();
        assertEquals("小新", registered.get("name").getAsString());
        assertEquals(proposed, registered.get("account").getAsString());
        assertEquals(11, registered.getAsJsonArray("classes").get(0).getAsJsonObject().get("id").getAsInt());
        // Binding the new account with "654321" returns code 0, so the password set on the submit
        // screen was stored.
        assertTrue(client().post("/api/guardian/student/association/get-binding-child",
                "{\"account\":\"" + proposed + "\",\"password\":\"654321\"}", Global.getTokenInfo().getToken()).get("code").getAsInt() == 0);
    }

    @Test
    public void choosesTheCurrentChildAndRenamesIt() {
        StubClient.Session session = client().registerAndBind("13800000704", "xl1004", "123456");
        client().bind(session, "xg1003", "123456");
        saveSession(session, false);
        // Two bound children and none chosen make the app open on the child picker.
        ChooseChildActivity choose = (ChooseChildActivity) startApp();
        RecyclerView children = choose.findViewById(R.id.recyclerView);
        host.waitFor(() -> children.getChildCount() == 2, 5_000);
        // The row order is not fixed, so the index of 小刚 is found from the first row's name and
        // reused for the later taps.
        int gang = ((TextView) children.getChildAt(0).findViewById(R.id.tvName)).getText().toString().equals("小刚") ? 0 : 1;
        tap(children.getChildAt(gang));
        next(MainActivity.class);
        assertEquals("小刚", Global.currentStudentDTO.getName());

        Activity main = choose;
        ChooseChildActivity.startMe(main, false);
        ChooseChildActivity again = next(ChooseChildActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        host.waitFor(() -> list.getChildCount() == 2, 5_000);
        tap(list.getChildAt(gang).findViewById(R.id.tv_change_nick));
        ChangeChildNickActivity nick = next(ChangeChildNickActivity.class);
        type(nick, R.id.et_nick, "刚刚");
        tap(nick, R.id.btn_save);
        expectToast("修改成功");
        // The renamed child is read at index 1 of the backend's list of students.
        assertEquals("刚刚", client().get("/api/guardian/user", Global.getTokenInfo().getToken()).getAsJsonObject("data")
                .getAsJsonArray("students").get(1).getAsJsonObject().get("name").getAsString());

        // Leaving asks whether to save, and saving takes the name as it reads then.
        tap(list.getChildAt(gang).findViewById(R.id.tv_change_nick));
        ChangeChildNickActivity back = next(ChangeChildNickActivity.class);
        type(back, R.id.et_nick, "刚");
        // Leaving with an edited name opens a prompt; cancelling it keeps the screen open for more
        // typing.
        tap(back, R.id.llBack);
        dialog().cancel();
        type(back, R.id.et_nick, "小刚刚");
        tap(back, R.id.llBack);
        // Confirming saves the name as it reads at that moment, "小刚刚", not the earlier "刚".
        tap(dialog().findViewById(R.id.tvOK));
        // The name field emptying is taken as the sign that the save has finished.
        host.waitFor(() -> ((EditText) back.findViewById(R.id.et_nick)).length() == 0, 5_000);
        assertEquals("小刚刚", client().get("/api/guardian/user", Global.getTokenInfo().getToken()).getAsJsonObject("data")
                .getAsJsonArray("students").get(1).getAsJsonObject().get("name").getAsString());
    }
}
