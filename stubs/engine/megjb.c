/* Stand-in for the China Mobile billing SDK's native library libmegjb.so (the vendor library
 * can't be had here): an empty library, so that BasicAdapterCMCC's System.loadLibrary("megjb")
 * succeeds. Nothing calls into it. */
void megjb_stand_in(void) {
}
