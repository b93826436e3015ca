// Page side of the note's JS bridge (com.nearme.note.jsbridge.BridgeWebView).
// Native -> page: WebViewJavascriptBridge._handleMessageFromNative(json) with one message.
// Page -> native: NoteBridge.flush(json array of messages).
// A message: {handlerName, data, callbackId} for a call, {responseId, responseData} for a reply.
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var defaultHandler = null;

    function send(message) {
        window.NoteBridge.flush(JSON.stringify([message]));
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) {
            defaultHandler = handler;
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        send: function (data, responseCallback) {
            doSend({data: data}, responseCallback);
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({handlerName: handlerName, data: data}, responseCallback);
        },
        _handleMessageFromNative: function (messageJSON) {
            var message = JSON.parse(messageJSON);
            if (message.responseId) {
                var callback = responseCallbacks[message.responseId];
                if (callback) {
                    callback(message.responseData);
                    delete responseCallbacks[message.responseId];
                }
                return;
            }
            var respond = function () {};
            if (message.callbackId) {
                var callbackId = message.callbackId;
                respond = function (responseData) {
                    send({responseId: callbackId, responseData: responseData});
                };
            }
            var handler = message.handlerName ? messageHandlers[message.handlerName] : defaultHandler;
            if (handler) {
                handler(message.data, respond);
            }
        }
    };
})();
