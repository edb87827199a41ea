/* Stand-in for the game's native engine and its redeem server: only the calls JYUtils declares.
   A redeem code is valid when it stands on a line of stubs/reward-codes.txt (read from the
   working directory); when that file can't be read, the server counts as unreachable. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_utils_classes_JYUtils_nativeCloseApp(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "engine: close app\n");
}

JNIEXPORT void JNICALL Java_com_utils_classes_JYUtils_rewardRequest(JNIEnv *env, jclass cls, jstring numInf)
{
	const char *code = (*env)->GetStringUTFChars(env, numInf, NULL);
	const char *state = "offline";
	char line[256];
	FILE *codes = fopen("stubs/reward-codes.txt", "r");
	if (codes)
	{
		state = "false";
		while (fgets(line, sizeof line, codes))
		{
			line[strcspn(line, "\r\n")] = 0;
			if (strcmp(line, code) == 0)
				state = "true";
		}
		fclose(codes);
	}
	(*env)->ReleaseStringUTFChars(env, numInf, code);
	jmethodID answer = (*env)->GetStaticMethodID(env, cls, "disRViewMsg", "(Ljava/lang/String;)V");
	(*env)->CallStaticVoidMethod(env, cls, answer, (*env)->NewStringUTF(env, state));
}
