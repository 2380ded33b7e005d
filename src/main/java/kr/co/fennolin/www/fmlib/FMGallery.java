package kr.co.fennolin.www.fmlib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Keeps the last picked image Uri between the pick request and its result.
 */
public class FMGallery
{
    // Tag
    private static final String TAG = "FMGallery";
    /*Hold Is Picked*/
    private Uri captureUri;

    //갤러리 열기( Intent 반환만 하고, 해당 객체에서 setResult 하지 않음)
    public Intent OpenGallery()
    {
        Log.d(TAG, "Method Call - OpenGallery");

        // Clears the earlier pick so that a cancelled pick reports an empty path.
        captureUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK);
        if (intent == null) {   //인텐트 초기화 체크
            throw new AssertionError("intent cannot be null");
        }
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE); //image 관련 타입 선언

        return intent;
    }


    //갤러리에서 이미지 선택 후 상위 Activity 셋 타입(data : 선택된 이미지를 반환함)
    public void OnResultOpenGallery(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick returns null data and leaves captureUri null.
        if(data != null)
            captureUri = data.getData(); //선택한 이미지 주소 저장
    }

    //이미지 프레임 설정
    public Intent CropImage()
    {
        // Crops the picked image in place: the output goes to the same Uri as the input.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(captureUri, "image/*");
        intent.putExtra("output", captureUri);
        return intent;
    }

    /*Get ImagePath By Uri*/
    public String GetImagePath() {
        String ret = "";

        if (captureUri == null)
            return ret;

        Activity act = UnityPlayer.currentActivity; //유니티 엑티비티 가져오기
        ret = FMUtil.GetRealPathFromURI(act, captureUri);  //이미지 주소 가져오기
        return ret;
    }
}
