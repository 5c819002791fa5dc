/*
 * Holds live TV dashboard state: categories and channels from the repository, the selected
 * category's channels, the focused channel and an isVlcRequired flag. loadContent fills the full
 * channel list before selectCategory filters it, so selecting earlier yields an empty list. A
 * listener on the injected player raises the flag on playback errors, or when audio tracks exist
 * but none is selected. Focusing a different channel clears the flag. Next and previous helpers
 * wrap within the current category and build .m3u8 URLs.
 */
package ec.net.csed.tv.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

import dagger.hilt.android.lifecycle.HiltViewModel

import ec.net.csed.tv.data.model.Category
import ec.net.csed.tv.data.model.Channel
import ec.net.csed.tv.data.repository.ChannelRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val repository: ChannelRepository,
    val exoPlayer: ExoPlayer
) : ViewModel() {

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()

    /**
     * Unfiltered channels from the last load. It is kept private and read only by selectCategory.
     */
    private val _allChannels = MutableStateFlow<List<Channel>>(emptyList())
    
    private val _currentChannels = MutableStateFlow<List<Channel>>(emptyList())
    val currentChannels: StateFlow<List<Channel>> = _currentChannels.asStateFlow()

    private val _selectedCategory = MutableStateFlow<String?>(null)
    val selectedCategory: StateFlow<String?> = _selectedCategory.asStateFlow()

    private val _focusedChannel = MutableStateFlow<Channel?>(null)
    val focusedChannel: StateFlow<Channel?> = _focusedChannel.asStateFlow()

    /**
     * Starts true, so the UI reports loading before loadContent has run.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _isVlcRequired = MutableStateFlow(false)
    val isVlcRequired: StateFlow<Boolean> = _isVlcRequired.asStateFlow()

    init {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                _isVlcRequired.value = true
            }

            // A video group counts only if selected, while an audio group counts whether or not it
            // is selected. Video selected, two audio groups, neither selected: the flag is raised.
            override fun onTracksChanged(tracks: Tracks) {
                var hasVideo = false
                var hasAudio = false
                var audioSelected = false

                for (group in tracks.groups) {
                    if (group.type == C.TRACK_TYPE_VIDEO && group.isSelected) {
                        hasVideo = true
                    }
                    if (group.type == C.TRACK_TYPE_AUDIO) {
                        hasAudio = true
                        if (group.isSelected) audioSelected = true
                    }
                }

                // If we have video but no audio selected while audio tracks exist,
                // the audio format is likely unsupported by ExoPlayer
                if (hasVideo && hasAudio && !audioSelected) {
                    _isVlcRequired.value = true
                }
            }
        })
    }

    fun loadContent(url: String, user: String, pass: String) {
        viewModelScope.launch {
            _isLoading.value = true
            val cats = repository.getCategories(url, user, pass)
            val allChannels = repository.getChannels(url, user, pass)
            
            _categories.value = cats
            _allChannels.value = allChannels
            
            // Select first category by default
            if (cats.isNotEmpty()) {
                // Runs after _allChannels is set, so the filter sees the new list. A fresh load
                // therefore always resets the selection to the first category.
                selectCategory(cats[0].id)
            }
            _isLoading.value = false
        }
    }

    fun selectCategory(categoryId: String) {
        _selectedCategory.value = categoryId
        _currentChannels.value = _allChannels.value.filter { it.categoryId == categoryId }
    }

    fun onChannelFocused(channel: Channel) {
        // Re-focusing the same streamId changes nothing, so a raised flag survives focus bouncing
        // back to the current channel.
        if (_focusedChannel.value?.streamId != channel.streamId) {
            _focusedChannel.value = channel
            _isVlcRequired.value = false // Reset for new channel
        }
    }

    /**
     * Searches only the current category's channels. An unknown id leaves focus and flag
     * unchanged, and a match resets the flag even when it is already focused.
     */
    fun updateFocusById(streamId: Int) {
        val channel = _currentChannels.value.find { it.streamId == streamId }
        if (channel != null) {
            _focusedChannel.value = channel
            _isVlcRequired.value = false
        }
    }

    fun stopPlayer() {
        exoPlayer.stop()
    }

    fun getNextChannelUrl(currentStreamId: Int, user: String, pass: String, serverUrl: String): String? {
        val channels = _currentChannels.value
        if (channels.isEmpty()) return null
        
        val currentIndex = channels.indexOfFirst { it.streamId == currentStreamId }
        if (currentIndex == -1) return null
        
        // With 5 channels, index 4 gives (4 + 1) % 5 = 0, wrapping to the first channel.
        val nextIndex = (currentIndex + 1) % channels.size
        return "$serverUrl/live/$user/$pass/${channels[nextIndex].streamId}.m3u8"
    }

    fun getPreviousChannelUrl(currentStreamId: Int, user: String, pass: String, serverUrl: String): String? {
        val channels = _currentChannels.value
        if (channels.isEmpty()) return null
        
        val currentIndex = channels.indexOfFirst { it.streamId == currentStreamId }
        if (currentIndex == -1) return null
        
        // Index 0 wraps to the last channel, so with 5 channels it returns index 4.
        val prevIndex = if (currentIndex - 1 < 0) channels.size - 1 else currentIndex - 1
        return "$serverUrl/live/$user/$pass/${channels[prevIndex].streamId}.m3u8"
    }

    override fun onCleared() {
        super.onCleared()
        // The player was injected for this ViewModel alone, so it is released here and must not be
        // used afterwards.
        exoPlayer.release()
    }
}
