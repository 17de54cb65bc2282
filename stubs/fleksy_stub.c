/*
 * Stand-in for the native keyboard engine libFleksy, which can't be had here: a plain JNI library
 * that reads its own text language packs (see the README), keeps one engine per process and calls
 * the registered listener back with the ordinals of FLEnums and FLPrivateEnums.
 */
#include <jni.h>
#include <ctype.h>
#include <errno.h>
#include <fcntl.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define API(r, n) JNIEXPORT r JNICALL Java_com_sylato_fleksy_api_FleksyAPI_##n
#define PRV(r, n) JNIEXPORT r JNICALL Java_com_sylato_fleksy_internal_api_FleksyPrivateAPI_##n
#define ARGS JNIEnv *e, jobject o
#define MAXKB 16
#define MAXROWS 8
#define ROWLEN 128
#define WORDLEN 64

enum { DAWG, USER, NOT_FOUND, TEMP };                /* FLDictionaryWordType, and temporary words */
enum { MSG_DEBUG = 0, MSG_NO_NEXT = 1, MSG_NO_PREVIOUS = 2, MSG_BACKSPACE = 8 };
enum { CAP_SENTENCES, CAP_WORDS, CAP_ALL, CAP_OFF };
enum { REGULAR_TEXT, PASSWORD, URL, NO_SUGGESTIONS };

typedef struct { char name[32]; int nrows; char rows[MAXROWS][ROWLEN]; } Keyboard;
typedef struct { char version[64]; int rtl, tall, nocaps, nkb; Keyboard kb[MAXKB]; } Pack;
typedef struct { char w[WORDLEN]; int freq, type; } Word;
typedef struct { char label[8]; float x, y; } Key;

static jobject listener;
static Pack pack;
static Word *words;
static int nwords;
static char resPath[4096], jetPath[4096], writableDir[4096], dataPath[4096], header[1024];
static int resFd = -1;
static long resOff, resLen;
static int active, shifted;
static float kbW, kbH;
static char word[WORDLEN], sugg[4][WORDLEN];
static int nsugg, sel, suggFreq, cursor, afterSpace;
static int capMode = CAP_SENTENCES, corrMode = 1, fieldAction, spaceBreaks = 1, spelling = 1;
static int delMode, punctMode, fieldType, voice, autoLearn, tracking, collecting, gaming;
static int invertSwipe, allAccents;
static float weights[4] = {1, 1, 1, 1}, tuning[8];
static char *game;
static size_t gameLen;

/* Copies a Java string into buf, "" for null. */
static void jcopy(JNIEnv *e, jstring s, char *buf, size_t n) {
    const char *c = s ? (*e)->GetStringUTFChars(e, s, NULL) : NULL;
    snprintf(buf, n, "%s", c ? c : "");
    if (c) (*e)->ReleaseStringUTFChars(e, s, c);
}

static int ulen(const char *s) {
    int n = 0;
    for (; *s; s++) n += (*s & 0xC0) != 0x80;
    return n;
}

static jobjectArray strings(JNIEnv *e, const char **s, int n) {
    jobjectArray a = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/String"), NULL);
    for (int i = 0; i < n; i++) {
        jstring j = (*e)->NewStringUTF(e, s[i]);
        (*e)->SetObjectArrayElement(e, a, i, j);
        (*e)->DeleteLocalRef(e, j);
    }
    return a;
}

/* Calls a method of the listener, void or returning an object; skipped while none is registered. */
static jobject call(JNIEnv *e, const char *name, const char *sig, ...) {
    jobject r = NULL;
    va_list a;
    if (!listener) return NULL;
    va_start(a, sig);
    jclass c = (*e)->GetObjectClass(e, listener);
    jmethodID m = (*e)->GetMethodID(e, c, name, sig);
    if (sig[strlen(sig) - 1] == 'V') (*e)->CallVoidMethodV(e, listener, m, a);
    else r = (*e)->CallObjectMethodV(e, listener, m, a);
    (*e)->DeleteLocalRef(e, c);
    va_end(a);
    return r;
}

static void callS(JNIEnv *e, const char *name, const char *s) {
    jstring j = (*e)->NewStringUTF(e, s);
    call(e, name, "(Ljava/lang/String;)V", j);
    (*e)->DeleteLocalRef(e, j);
}

static void callIS(JNIEnv *e, const char *name, int i, const char *s) {
    jstring j = (*e)->NewStringUTF(e, s);
    call(e, name, "(ILjava/lang/String;)V", i, j);
    (*e)->DeleteLocalRef(e, j);
}

static int find(const char *w) {
    for (int i = 0; i < nwords; i++)
        if (!strcasecmp(words[i].w, w)) return i;
    return -1;
}

static void addWord(const char *w, int freq, int type) {
    if (nwords % 256 == 0) words = realloc(words, (nwords + 256) * sizeof *words);
    snprintf(words[nwords].w, WORDLEN, "%s", w);
    words[nwords].freq = freq;
    words[nwords++].type = type;
}

static void dropWord(int i) {
    memmove(&words[i], &words[i + 1], (--nwords - i) * sizeof *words);
}

static void dropType(int type) {
    for (int i = nwords - 1; i >= 0; i--)
        if (words[i].type == type) dropWord(i);
}

/* Reads a whole regular file, or len bytes of fd from off; NULL when it can't be read. */
static char *readAll(const char *path, int fd, long off, long len) {
    struct stat st;
    if (path) {
        fd = open(path, O_RDONLY);
        if (fd < 0 || fstat(fd, &st) || !S_ISREG(st.st_mode)) {
            if (fd >= 0) close(fd);
            return NULL;
        }
        off = 0;
        len = st.st_size;
    }
    char *b = len >= 0 ? malloc(len + 1) : NULL;
    long n = b ? pread(fd, b, len, off) : -1;
    if (path) close(fd);
    if (n < 0) {
        free(b);
        return NULL;
    }
    b[n] = 0;
    return b;
}

/* Parses a pack into p, adding its words as type t when t >= 0; returns why it is no pack, or NULL. */
static const char *parse(char *b, Pack *p, int t) {
    char *line, *tok, *ls, *ts;
    int first = 1;
    memset(p, 0, sizeof *p);
    for (line = strtok_r(b, "\r\n", &ls); line; line = strtok_r(NULL, "\r\n", &ls)) {
        if (!(tok = strtok_r(line, " \t", &ts))) continue;
        if (first) {
            first = 0;
            snprintf(p->version, sizeof p->version, "%s", tok);
            while ((tok = strtok_r(NULL, " \t", &ts))) {
                p->rtl |= !strcmp(tok, "rtl");
                p->tall |= !strcmp(tok, "tall");
                p->nocaps |= !strcmp(tok, "nocaps");
            }
        } else if (!strcmp(tok, "keyboard")) {
            if (p->nkb == MAXKB || !(tok = strtok_r(NULL, " \t", &ts))) continue;
            Keyboard *k = &p->kb[p->nkb++];
            snprintf(k->name, sizeof k->name, "%s", tok);
            while (k->nrows < MAXROWS && (tok = strtok_r(NULL, " \t", &ts)))
                snprintf(k->rows[k->nrows++], ROWLEN, "%s", tok);
        } else if (t >= 0) {
            char *f = strtok_r(NULL, " \t", &ts);
            addWord(tok, f ? atoi(f) : 1, t);
        }
    }
    return first ? "no version line" : p->nkb ? NULL : "no keyboard";
}

static int fdOf(JNIEnv *e, jobject fd) {
    if (!fd) return -1;
    jclass c = (*e)->GetObjectClass(e, fd);
    return (*e)->GetIntField(e, fd, (*e)->GetFieldID(e, c, "fd", "I"));
}

/* Reads the pack at path, or in the descriptor's region when path is null, without its words. */
static int peek(JNIEnv *e, jstring path, jobject fd, jlong off, jlong len, Pack *p) {
    char where[4096];
    memset(p, 0, sizeof *p);
    jcopy(e, path, where, sizeof where);
    char *b = readAll(path ? where : NULL, fdOf(e, fd), off, len);
    if (!b) return 0;
    int ok = !parse(b, p, -1);
    free(b);
    return ok;
}

static jstring version(JNIEnv *e, jstring path, jobject fd, jlong off, jlong len) {
    Pack p;
    peek(e, path, fd, off, len, &p);
    return *p.version ? (*e)->NewStringUTF(e, p.version) : NULL;
}

static jobjectArray names(JNIEnv *e, Pack *p) {
    const char *n[MAXKB];
    for (int i = 0; i < p->nkb; i++) n[i] = p->kb[i].name;
    return strings(e, n, p->nkb);
}

/* Lays out the keys of keyboard id; returns their count, or -1 when the pack lacks it. */
static int keys(int id, int flipped, Key *out) {
    if (id < 0 || id >= pack.nkb) return -1;
    Keyboard *k = &pack.kb[id];
    int n = 0, longest = 1;
    for (int r = 0; r < k->nrows; r++)
        if (ulen(k->rows[r]) > longest) longest = ulen(k->rows[r]);
    for (int r = 0; r < k->nrows; r++) {
        const char *s = k->rows[r];
        for (int c = 0; *s; c++, n++) {
            int l = 1;
            while (l < 4 && (s[l] & 0xC0) == 0x80) l++;
            memcpy(out[n].label, s, l);
            out[n].label[l] = 0;
            s += l;
            out[n].x = (c + 0.5f) * (kbW > 0 ? kbW / longest : 1);
            out[n].y = ((flipped ? k->nrows - 1 - r : r) + 0.5f) * (kbH > 0 ? kbH / k->nrows : 1);
        }
    }
    return n;
}

/* Puts the label of keyboard id's key nearest to (x, y) in label; 0 when there is none. */
static int nearest(int id, float x, float y, char *label) {
    Key k[MAXROWS * ROWLEN];
    int n = keys(id, 0, k), best = -1;
    float bd = 0;
    for (int i = 0; i < n; i++) {
        float d = (k[i].x - x) * (k[i].x - x) + (k[i].y - y) * (k[i].y - y);
        if (best < 0 || d < bd) {
            best = i;
            bd = d;
        }
    }
    if (best >= 0) strcpy(label, k[best].label);
    return best >= 0;
}

static jobjectArray keymap(JNIEnv *e, int id, int flipped) {
    Key k[MAXROWS * ROWLEN];
    int n = keys(id, flipped, k);
    if (n < 0) return NULL;
    jclass c = (*e)->FindClass(e, "com/sylato/fleksy/api/FLKey");
    jmethodID m = (*e)->GetMethodID(e, c, "<init>", "(Ljava/lang/String;FFI)V");
    jobjectArray a = (*e)->NewObjectArray(e, n, c, NULL);
    for (int i = 0; i < n; i++) {
        jstring l = (*e)->NewStringUTF(e, k[i].label);
        jobject key = (*e)->NewObject(e, c, m, l, k[i].x, k[i].y, i);
        (*e)->SetObjectArrayElement(e, a, i, key);
        (*e)->DeleteLocalRef(e, key);
        (*e)->DeleteLocalRef(e, l);
    }
    return a;
}

static void clearWord(void) {
    *word = 0;
    nsugg = sel = suggFreq = afterSpace = 0;
}

/* Works out the suggestions for the word and sends them where the field and tracking allow. */
static void suggest(JNIEnv *e, int compute) {
    if (compute) {
        int top[3], nt = 0;
        size_t l = strlen(word);
        for (int i = 0; *word && i < nwords; i++) {
            if (strncasecmp(words[i].w, word, l) || !words[i].w[l]) continue;
            int j = nt < 3 ? nt++ : 3;
            for (; j > 0 && words[top[j - 1]].freq < words[i].freq; j--)
                if (j < 3) top[j] = top[j - 1];
            if (j < 3) top[j] = i;
        }
        nsugg = *word ? 1 + nt : 0;
        sel = 0;
        suggFreq = nt ? words[top[0]].freq : 0;
        snprintf(sugg[0], WORDLEN, "%s", word);
        for (int i = 0; i < nt; i++) strcpy(sugg[i + 1], words[top[i]].w);
    }
    if (!listener || fieldType == PASSWORD || fieldType == NO_SUGGESTIONS || tracking) return;
    const char *s[4] = {sugg[0], sugg[1], sugg[2], sugg[3]};
    jobjectArray a = strings(e, s, nsugg);
    call(e, "onReceiveSuggestions", "([Ljava/lang/String;II)V", a, nsugg ? nsugg - 1 : 0, suggFreq);
    (*e)->DeleteLocalRef(e, a);
}

static int sentenceStart(JNIEnv *e) {
    jstring s = call(e, "onRequestTextBeforeCursor", "(I)Ljava/lang/String;", 64);
    const char *t = s ? (*e)->GetStringUTFChars(e, s, NULL) : "";
    int n = strlen(t);
    while (n && t[n - 1] == ' ') n--;
    int start = !n || strchr(".!?", t[n - 1]);
    if (s) (*e)->ReleaseStringUTFChars(e, s, t);
    return start;
}

static void typeChar(JNIEnv *e, const char *ch, int upper) {
    char c[8];
    snprintf(c, sizeof c, "%s", ch);
    if (!pack.nocaps)
        upper |= capMode == CAP_ALL || (!*word && (capMode == CAP_WORDS ||
                                                    (capMode == CAP_SENTENCES && sentenceStart(e))));
    if (upper || shifted) c[0] = toupper((unsigned char) c[0]);
    if (strlen(word) + strlen(c) < WORDLEN) strcat(word, c);
    afterSpace = 0;
    callS(e, "onSetComposingText", word);
    suggest(e, 1);
}

static void tap(JNIEnv *e, float x, float y, int upper) {
    char c[8];
    if (nearest(active, x, y, c)) typeChar(e, c, upper);
}

/* Asks the app to delete the character before the cursor. */
static void deleteBefore(JNIEnv *e) {
    callIS(e, "onMessageReceived", MSG_BACKSPACE, "");
    if (cursor > 0) cursor--;
    afterSpace = 0;
}

static int distance(const char *a, const char *b) {
    int la = strlen(a), lb = strlen(b), row[WORDLEN + 1];
    for (int j = 0; j <= lb; j++) row[j] = j;
    for (int i = 1; i <= la; i++) {
        int diag = row[0], next;
        row[0] = i;
        for (int j = 1; j <= lb; j++) {
            next = diag + (tolower((unsigned char) a[i - 1]) != tolower((unsigned char) b[j - 1]));
            if (row[j] + 1 < next) next = row[j] + 1;
            if (row[j - 1] + 1 < next) next = row[j - 1] + 1;
            diag = row[j];
            row[j] = next;
        }
    }
    return row[lb];
}

/* Replaces the word by the nearest known word, keeping its first letter's case; 0 when none is near. */
static int correct(void) {
    int len = strlen(word), most = len / 3 > 1 ? len / 3 : 1, best = -1, bd = 0;
    for (int i = 0; i < nwords; i++) {
        int d = distance(word, words[i].w);
        if (d <= most && (best < 0 || d < bd || (d == bd && words[i].freq > words[best].freq))) {
            best = i;
            bd = d;
        }
    }
    if (best < 0) return 0;
    int upper = isupper((unsigned char) word[0]);
    strcpy(word, words[best].w);
    word[0] = upper ? toupper((unsigned char) word[0]) : tolower((unsigned char) word[0]);
    return 1;
}

/* Ends the word, corrected when allowed, and commits it followed by tail. */
static void endWord(JNIEnv *e, const char *tail, int allowCorrection) {
    char text[WORDLEN + 16];
    int unknown = *word && find(word) < 0;
    if (unknown && allowCorrection && corrMode == 1 && spelling && fieldType == REGULAR_TEXT && correct())
        unknown = 0;
    snprintf(text, sizeof text, "%s%s", word, tail);
    call(e, "onBeginBatchEdit", "()V");
    callS(e, "onSetComposingText", text);
    cursor += ulen(text);
    call(e, "onSetComposingRegion", "(II)V", cursor, cursor);
    call(e, "onChangeSelection", "(II)V", cursor, cursor);
    call(e, "onEndBatchEdit", "()V");
    int spaced = *word && !strcmp(tail, " ");
    if (*word && voice) callS(e, "onSpeak", word);
    if (unknown && autoLearn) {
        addWord(word, 1, USER);
        callIS(e, "onDictionaryModified", 2, word);
    }
    if (*word && gaming) {
        game = realloc(game, gameLen + strlen(word) + 2);
        gameLen += sprintf(game + gameLen, "%s\n", word);
    }
    clearWord();
    afterSpace = spaced;
}

static void pick(JNIEnv *e, int i, int message) {
    if (i < 0 || i >= nsugg) {
        callIS(e, "onMessageReceived", message, "");
        return;
    }
    sel = i;
    call(e, "onSelectedSuggestionChanged", "(I)V", i);
    strcpy(word, sugg[i]);
    callS(e, "onSetComposingText", word);
}

static void startSession(JNIEnv *e) {
    clearWord();
    jobject s = call(e, "onRequestEditorState", "()Lcom/sylato/fleksy/api/FLEditorState;");
    if (s) cursor = (*e)->GetIntField(e, s, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, s), "selE", "I"));
}

static void endSession(JNIEnv *e) {
    if (*word) {
        cursor += ulen(word);
        call(e, "onSetComposingRegion", "(II)V", cursor, cursor);
    }
    clearWord();
}

static jstring writeFile(JNIEnv *e, const char *path, const char *head, const char *data) {
    char r[4200];
    FILE *f = fopen(path, "w");
    if (!f) {
        snprintf(r, sizeof r, "cannot write %s: %s", path, strerror(errno));
    } else {
        int n = head ? fprintf(f, "%s\n%s\n", head, data) : fprintf(f, "%s", data);
        fclose(f);
        snprintf(r, sizeof r, "%d bytes written to %s", n, path);
    }
    return (*e)->NewStringUTF(e, r);
}

JNIEXPORT void JNICALL Java_com_sylato_fleksy_api_FleksyListenerInterface_Init(ARGS) {
    if (listener) (*e)->DeleteGlobalRef(e, listener);
    listener = (*e)->NewGlobalRef(e, o);
}

API(void, sendTap)(ARGS, jfloat x, jfloat y, jlong t, jint pa, jstring nearestChar) {
    char c[8];
    jcopy(e, nearestChar, c, sizeof c);
    if (*c) typeChar(e, c, 0);
    else tap(e, x, y, 0);
}
API(void, longTap)(ARGS, jint type, jfloat x, jfloat y) { tap(e, x, y, type == 1); }
API(void, space)(ARGS, jfloat t) { endWord(e, " ", 1); }
API(void, enter)(ARGS, jfloat t) { endWord(e, "\n", 1); }
API(void, nextSuggestion)(ARGS, jfloat t) { pick(e, sel + 1, MSG_NO_NEXT); }
API(void, previousSuggestion)(ARGS, jfloat t) { pick(e, sel - 1, MSG_NO_PREVIOUS); }

API(void, backspace)(ARGS, jfloat t) {
    if (!*word) {
        deleteBefore(e);
        return;
    }
    int n = delMode == 1 ? 0 : strlen(word) - 1;
    while (n > 0 && (word[n] & 0xC0) == 0x80) n--;
    word[n] = 0;
    callS(e, "onSetComposingText", word);
    suggest(e, 1);
}

API(void, cursorSelectionChanged)(ARGS, jint selS, jint selE) {
    if (selE != cursor + ulen(word)) {
        clearWord();
        cursor = selE;
    }
}

API(void, startTypingSession)(ARGS, jboolean afterVoice) { startSession(e); }
API(void, startTypingSessionWithExtra)(ARGS, jboolean afterVoice, jint v1, jint v2, jint v3, jint v4) { startSession(e); }
API(void, endTypingSession)(ARGS) { endSession(e); }

API(void, setResourceFile)(ARGS, jstring path, jstring jet) {
    jcopy(e, path, resPath, sizeof resPath);
    jcopy(e, jet, jetPath, sizeof jetPath);
    resFd = -1;
}

API(void, setResourceFLFile)(ARGS, jobject fd, jlong off, jlong len, jstring jet) {
    resFd = fdOf(e, fd);
    resOff = off;
    resLen = len;
    jcopy(e, jet, jetPath, sizeof jetPath);
}

API(void, loadResources)(ARGS) {
    Pack p, jet;
    char why[4200];
    const char *err = NULL;
    memset(&pack, 0, sizeof pack);
    dropType(DAWG);
    char *b = readAll(resFd < 0 ? resPath : NULL, resFd, resOff, resLen);
    if (!b) err = "cannot read the language pack";
    else err = parse(b, &p, DAWG);
    free(b);
    if (!err && *jetPath) {
        if (!(b = readAll(jetPath, -1, 0, 0))) err = "cannot read the jet pack";
        else parse(b, &jet, DAWG);
        free(b);
    }
    if (err) {
        dropType(DAWG);
        snprintf(why, sizeof why, "%s %s", err, resFd < 0 ? resPath : "in the descriptor");
        (*e)->ThrowNew(e, (*e)->FindClass(e, "java/lang/Exception"), why);
        return;
    }
    pack = p;
    active = shifted = 0;
}

API(jboolean, warmUpJet)(ARGS) { return pack.nkb > 0; }
API(jstring, getVersion)(ARGS) { return (*e)->NewStringUTF(e, "stand-in 1.0"); }
API(jobjectArray, getKeyboardNames)(ARGS) { return names(e, &pack); }

API(jobjectArray, getKeyboardNamesPath)(ARGS, jstring path) {
    Pack p;
    return peek(e, path, NULL, 0, 0, &p) ? names(e, &p) : NULL;
}

API(jobjectArray, getKeyboardNamesFD)(ARGS, jobject fd, jlong off, jlong len) {
    Pack p;
    return peek(e, NULL, fd, off, len, &p) ? names(e, &p) : NULL;
}

API(jstring, getLanguagePackVersion)(ARGS, jstring path) { return version(e, path, NULL, 0, 0); }
API(jstring, getLanguagePackVersionFD)(ARGS, jobject fd, jlong off, jlong len) {
    return version(e, NULL, fd, off, len);
}
API(jboolean, doesLangUseCaps)(ARGS) { return !pack.nocaps; }
API(jboolean, getRightToLeft)(ARGS) { return pack.rtl; }
API(jboolean, getTallCandies)(ARGS) { return pack.tall; }

API(jint, getActiveKeyboardID)(ARGS) { return active; }

API(jboolean, setActiveKeyboard)(ARGS, jint id, jboolean uiUpdateNeeded) {
    if (id < 0 || id >= pack.nkb) return JNI_FALSE;
    active = id;
    if (uiUpdateNeeded) call(e, "onChangeKeyboardLayout", "(I)V", id);
    return JNI_TRUE;
}

API(jobjectArray, getKeymapForKeyboard)(ARGS, jint id, jboolean flipped) { return keymap(e, id, flipped); }
API(jobjectArray, getKeyPointsArrayForKeyboard)(ARGS, jint id) { return keymap(e, id, 0); }

API(jstring, getNearestChar)(ARGS, jfloat x, jfloat y, jint id, jint pa) {
    char c[8];
    return nearest(id, x, y, c) ? (*e)->NewStringUTF(e, c) : NULL;
}

API(void, setPlatformKeyboardSize)(ARGS, jfloat widthMM, jfloat heightMM) {
    kbW = widthMM;
    kbH = heightMM;
}

API(void, toggleShift)(ARGS) {
    shifted = !shifted;
    call(e, "onCaseChanged", "(Z)V", shifted);
}
API(jboolean, isShifted)(ARGS) { return shifted; }
API(jint, getNumShiftKeyboards)(ARGS) { return pack.nkb > 8 ? pack.nkb - 8 : 0; }

API(jint, addWordToDictionary)(ARGS, jstring s) {
    char w[WORDLEN];
    jcopy(e, s, w, sizeof w);
    if (!*w || strchr(w, ' ')) return 3;
    if (find(w) >= 0) return 1;
    addWord(w, 1, USER);
    callIS(e, "onDictionaryModified", 0, w);
    return 0;
}

API(jint, removeWordFromDictionary)(ARGS, jstring s) {
    char w[WORDLEN];
    jcopy(e, s, w, sizeof w);
    int i = find(w);
    if (i < 0) return 2;
    if (words[i].type != USER) return 3;
    dropWord(i);
    callIS(e, "onDictionaryModified", 1, w);
    return 0;
}

API(jboolean, knowsWord)(ARGS, jstring s) {
    char w[WORDLEN];
    jcopy(e, s, w, sizeof w);
    return find(w) >= 0;
}

API(jint, getDictionaryWordType)(ARGS, jstring s) {
    char w[WORDLEN];
    jcopy(e, s, w, sizeof w);
    int i = find(w);
    return i < 0 || words[i].type == TEMP ? NOT_FOUND : words[i].type;
}

API(void, setAutoLearning)(ARGS, jboolean on) { autoLearn = on; }

API(void, setCapitalizationMode)(ARGS, jint mode) {
    capMode = mode;
    call(e, "onCapitalizationModeChanged", "(I)V", mode);
}
API(jint, getCapitalizationMode)(ARGS) { return capMode; }
API(void, setCorrectionMode)(ARGS, jint mode) { corrMode = mode; }
API(jint, getCorrectionMode)(ARGS) { return corrMode; }
API(void, setFieldAction)(ARGS, jint action) { fieldAction = action; }
API(jint, getFieldAction)(ARGS) { return fieldAction; }

API(jboolean, setSpaceBreaksEnabled)(ARGS, jboolean on) {
    int was = spaceBreaks;
    return spaceBreaks = on, was;
}

API(jboolean, setSpellingCorrectionEnabled)(ARGS, jboolean on) {
    int was = spelling;
    return spelling = on, was;
}

API(void, setDeleteMode)(ARGS, jint mode) { delMode = mode; }
API(void, setPunctuationSpaceMode)(ARGS, jint mode) { punctMode = mode; }
API(void, setTextFieldType)(ARGS, jint type) { fieldType = type; }
API(void, setVoiceFeedback)(ARGS, jboolean on) { voice = on; }
API(void, setInvertSwipeUpAndDown)(ARGS, jboolean on) { invertSwipe = on; }
API(void, setUseAllAccents)(ARGS, jboolean on) { allAccents = on; }
API(void, setWritableDataDirectory)(ARGS, jstring path) { jcopy(e, path, writableDir, sizeof writableDir); }
API(void, setKeyDistanceNE)(ARGS, jfloat v, jfloat margin) { tuning[0] = v, tuning[1] = margin; }
API(void, setRotationNE)(ARGS, jfloat v, jfloat margin) { tuning[2] = v, tuning[3] = margin; }
API(void, setScalingNE)(ARGS, jfloat v, jfloat margin) { tuning[4] = v, tuning[5] = margin; }
API(void, setKeyDistance2NE)(ARGS, jfloat v, jfloat margin) { tuning[6] = v, tuning[7] = margin; }

PRV(void, sendCharacter)(JNIEnv *e, jclass k, jstring s) {
    char c[8], tail[16];
    jcopy(e, s, c, sizeof c);
    if (!*c) return;
    if (isalnum((unsigned char) c[0]) || (c[0] & 0x80)) {
        typeChar(e, c, 0);
        return;
    }
    int fix = afterSpace && punctMode;
    if (fix) deleteBefore(e);
    snprintf(tail, sizeof tail, fix && punctMode == 2 ? "%s " : "%s", c);
    endWord(e, tail, 0);
}

PRV(void, spaceWithHint)(ARGS, jstring keyHit, jfloat weight) { endWord(e, " ", 1); }

PRV(jfloat, onPrivateEvent)(ARGS, jint event, jstring coordinates) {
    char s[4096], *p = s;
    float x, y;
    int n = 0, used;
    jcopy(e, coordinates, s, sizeof s);
    switch (event) {
    case 0:
        call(e, "onChangeKeyboardLayout", "(I)V", active);
        return active;
    case 1:
        for (; sscanf(p, "%f,%f%n", &x, &y, &used) == 2; p += used, n++) tap(e, x, y, 0);
        return n;
    case 2:
        endSession(e);
        return 0;
    case 3:
        callIS(e, "onMessageReceived", MSG_DEBUG, s);
        return 0;
    }
    return -1;
}

PRV(void, setIsTracking)(ARGS, jboolean on) {
    int was = tracking;
    tracking = on;
    if (was && !on) suggest(e, 0);
}

PRV(void, setIsCollectingData)(ARGS, jboolean on) { collecting = on; }
PRV(void, setDataCollectionFilePath)(ARGS, jstring path) { jcopy(e, path, dataPath, sizeof dataPath); }
PRV(void, setDataFileHeader)(ARGS, jstring h) { jcopy(e, h, header, sizeof header); }

PRV(void, processEventData)(ARGS, jstring text) {
    if (!collecting || !*dataPath) return;
    int isNew = access(dataPath, F_OK) != 0;
    FILE *f = fopen(dataPath, "a");
    if (!f) return;
    const char *t = (*e)->GetStringUTFChars(e, text, NULL);
    if (isNew && *header) fprintf(f, "%s\n", header);
    fprintf(f, "%s\n", t);
    (*e)->ReleaseStringUTFChars(e, text, t);
    fclose(f);
}

PRV(jstring, writeDataToFile)(ARGS, jstring h, jstring data) {
    const char *hc = (*e)->GetStringUTFChars(e, h, NULL), *dc = (*e)->GetStringUTFChars(e, data, NULL);
    jstring r = writeFile(e, dataPath, hc, dc);
    (*e)->ReleaseStringUTFChars(e, h, hc);
    (*e)->ReleaseStringUTFChars(e, data, dc);
    return r;
}

PRV(void, setIsGaming)(ARGS, jboolean on) { gaming = on; }

PRV(jstring, writeGameDataToFile)(ARGS) {
    char path[4200];
    snprintf(path, sizeof path, "%s.game", dataPath);
    jstring r = writeFile(e, path, NULL, game ? game : "");
    free(game);
    game = NULL;
    gameLen = 0;
    return r;
}

PRV(jstring, getLanguagePackVersion)(ARGS, jstring path) { return version(e, path, NULL, 0, 0); }

PRV(jboolean, isValidLanguagePack)(ARGS, jstring path) {
    Pack p;
    return peek(e, path, NULL, 0, 0, &p);
}

PRV(jobjectArray, getWordsInTemporaryDictionary)(ARGS) {
    const char **s = malloc((nwords + 1) * sizeof *s);
    int n = 0;
    for (int i = 0; i < nwords; i++)
        if (words[i].type == TEMP) s[n++] = words[i].w;
    jobjectArray a = strings(e, s, n);
    free(s);
    return a;
}

PRV(void, setWordsInTemporaryDictionary)(ARGS, jobjectArray a) {
    char w[WORDLEN];
    dropType(TEMP);
    for (int i = 0, n = a ? (*e)->GetArrayLength(e, a) : 0; i < n; i++) {
        jstring s = (*e)->GetObjectArrayElement(e, a, i);
        jcopy(e, s, w, sizeof w);
        addWord(w, 1, TEMP);
        (*e)->DeleteLocalRef(e, s);
    }
}

PRV(void, setSettingContextLayerWeight)(ARGS, jfloat w) { weights[0] = w; }
PRV(void, setSettingShapeLayerWeight)(ARGS, jfloat w) { weights[1] = w; }
PRV(void, setSettingTransformLayerWeight)(ARGS, jfloat w) { weights[2] = w; }
PRV(void, setSettingPlatformLayerWeight)(ARGS, jfloat w) { weights[3] = w; }
PRV(jfloat, getSettingContextLayerWeight)(ARGS) { return weights[0]; }
PRV(jfloat, getSettingShapeLayerWeight)(ARGS) { return weights[1]; }
PRV(jfloat, getSettingTransformLayerWeight)(ARGS) { return weights[2]; }
PRV(jfloat, getSettingPlatformLayerWeight)(ARGS) { return weights[3]; }
